package consent

import com.peldeto.support.utils.ImeiHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.OffsetDateTime

@RunWith(RobolectricTestRunner::class)
class ConsentStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun allowAndRevokePersistAcrossInstances() {
        assertFalse(ConsentStore(context).isImeiSharingAllowed())

        ConsentStore(context).apply {
            allowImeiSharing()
            allowMarketing()
            allowDataSharing()
        }
        ConsentStore(context).apply {
            assertTrue(isImeiShared())
            assertTrue(isPushEnabled())
            assertTrue(isAnalyticsAllowed())
            revokeImeiSharing()
        }
        ConsentStore(context).apply {
            assertFalse(isImeiSharingAllowed())
            assertTrue(shouldHideWarranty())
            assertTrue(isMarketingAllowed())
        }
    }

    @Test
    fun crmConsentIsKeptWithItsTimestampUntilReset() {
        val timestamp = OffsetDateTime.parse("2024-03-01T10:15:30+02:00")
        assertFalse(ConsentStore(context).hasCrmConsent())

        ConsentStore(context).apply {
            setCrmMarketingConsent(true)
            setCrmConsentTimestamp(timestamp)
        }
        ConsentStore(context).apply {
            assertTrue(hasCrmConsent())
            assertTrue(hasEmailConsent())
            assertEquals(timestamp, getCrmConsentTimestamp())
            reset()
        }
        assertFalse(ConsentStore(context).hasCrmConsent())
        assertNull(ConsentStore(context).getCrmConsentTimestamp())
    }

    @Test
    fun theImeiIsReadOnlyWhileSharingIsAllowed() {
        ImeiHelper.saveImei(context, "356938035643809")
        assertNull(ImeiHelper.getImei(context))

        ConsentStore(context).allowImeiSharing()
        assertEquals("356938035643809", ImeiHelper.getImei(context))
    }
}

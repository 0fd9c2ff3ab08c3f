package com.peldeto.support.features.appcontent

import android.os.Looper
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.faq.model.QAItem
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppContentRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Paper.book("AppContent").destroy()
    }

    /** Loads as start-up does and runs the main looper until [done] holds for what the repository shows. */
    private fun load(done: (List<QAItem>, SupportedDevice?) -> Boolean): Pair<List<QAItem>, SupportedDevice?> {
        val repository = GlobalContext.get().get<AppContentRepository>()
        var qaItems: List<QAItem> = emptyList()
        var device: SupportedDevice? = null
        repository.qaItems().observeForever { qaItems = it }
        repository.supportedDevice().observeForever { device = (it as? Optional.Some)?.value }
        repository.loadAppContent()
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(qaItems, device) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return qaItems to device
    }

    @Test
    fun bundledContentStandsWhenTheServerIsDown() {
        // Nothing listens on the content endpoint's port.
        val (qaItems, device) = load { qa, d -> qa.isNotEmpty() && d != null }

        assertEquals("How do I restart my phone?", qaItems.first().question)
        assertEquals("mda-common-offline", device?.androidCode)
        val guide = device!!.userGuides!!.single()
        assertEquals("Basics", guide.categories.first().name.name)
        assertTrue(guide.categories.first().topics.first().items.isNotEmpty())
    }
}

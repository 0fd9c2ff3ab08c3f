package com.peldeto.support.features.analytics

import com.peldeto.support.features.settings.analytics.ConsentEventKeys
import com.peldeto.support.features.settings.analytics.EventKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsRepositoryTest {
    @Test
    fun aConsentChangeGoesOutAsOneEventAndOneUserProperty() {
        val repository = AnalyticsRepository.get()
        val events = repository.eventSubject.test()
        val properties = repository.propertySubject.test()

        // As ConsentViewModel.enableImei sends it.
        repository.logEvent(ConsentEventKeys.imeiEnabled())
        repository.setEventKind(EventKind.imeiEnabled())

        events.assertValues(
            AnalyticsEvent("consent_update", mapOf("consent" to "imei_sharing", "action" to "allow"))
        )
        properties.assertValues(UserProperty("imei_sharing_consent", "yes"))
        events.dispose()
        properties.dispose()
    }
}

/*
 * Forwards every item from the analytics repository to Firebase Analytics. On construction it
 * subscribes to both streams, turning each event's params into a bundle for logEvent and each user
 * property into setUserProperty.
 */
package com.peldeto.support.features.analytics

import android.content.Context
import app.extras.ExtraBundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class FirebaseAnalyticsTracker(context: Context) {

    private val repository = AnalyticsRepository.getInstance()

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private var eventsSubscription: Disposable? = null

    private var propertiesSubscription: Disposable? = null

    private fun logEvent(event: AnalyticsEvent) {
        val name = event.name
        val bundle = ExtraBundle().apply {
            event.params.forEach { (key, value) ->
                this.putString(key, value)
            }
        }.bundle
        firebaseAnalytics.logEvent(name, bundle)
    }

    private fun logProperty(property: UserProperty){
        firebaseAnalytics.setUserProperty(property.name, property.value)
    }

    /**
     * Must stay below the field declarations, otherwise repository would not be set yet and the
     * later = null initializers would overwrite the subscriptions.
     */
    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        eventsSubscription = repository.eventSubject.subscribeBy(onNext = this::logEvent)
        propertiesSubscription = repository.propertySubject.subscribeBy(onNext = this::logProperty)
    }
}

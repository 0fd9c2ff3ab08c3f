/*
 * Connects code that records analytics to the trackers that forward it: posts go into two
 * PublishSubjects, which are exposed as read-only Observables, events on one and user properties
 * on the other.
 */
package com.peldeto.support.features.analytics

import com.peldeto.support.utils.SingletonHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnalyticsRepository {

    /**
     * A PublishSubject hands each item only to observers subscribed at the moment of onNext, so
     * anything posted before a tracker subscribes is dropped.
     */
    private val eventSubjectSource = PublishSubject.create<AnalyticsEvent>()
    /**
     * Exposed as Observable so subscribers cannot push items themselves.
     */
    val eventSubject: Observable<AnalyticsEvent> = eventSubjectSource

    private val propertySubjectSource = PublishSubject.create<UserProperty>()
    val propertySubject: Observable<UserProperty> = propertySubjectSource

    fun postEvent(event: AnalyticsEvent) = eventSubjectSource.onNext(event)

    fun postProperty(property: UserProperty) = propertySubjectSource.onNext(property)

    // Callers send through these other names too: events go out as postEvent, and the
    // params/kind that go with them are user properties.
    fun logEvent(event: AnalyticsEvent) = postEvent(event)
    fun send(event: AnalyticsEvent) = postEvent(event)
    fun trackEvent(event: AnalyticsEvent) = postEvent(event)
    fun log(event: AnalyticsEvent) = postEvent(event)
    fun logFirebaseEvent(event: AnalyticsEvent) = postEvent(event)
    fun setParams(property: UserProperty) = postProperty(property)
    fun setEventKind(property: UserProperty) = postProperty(property)

    /**
     * getInstance from this companion supplies the repository that FirebaseAnalyticsTracker
     * subscribes to, so posts must reach that same instance to be tracked.
     */
    companion object : SingletonHolder<AnalyticsRepository>(::AnalyticsRepository)
}

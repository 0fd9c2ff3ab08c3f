package com.peldeto.support.features.analytics

import com.peldeto.support.utils.SingletonHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AnalyticsRepository {

    /**
     * PublishSubject keeps no history, so anything posted before a subscriber attaches is dropped
     * for that subscriber.
     */
    private val eventSubjectSource = PublishSubject.create<AnalyticsEvent>()
    val eventSubject: Observable<AnalyticsEvent> = eventSubjectSource

    private val propertySubjectSource = PublishSubject.create<UserProperty>()
    val propertySubject: Observable<UserProperty> = propertySubjectSource

    fun postEvent(event: AnalyticsEvent) = eventSubjectSource.onNext(event)

    fun postProperty(property: UserProperty) = propertySubjectSource.onNext(property)

    companion object : SingletonHolder<AnalyticsRepository>(::AnalyticsRepository)
}

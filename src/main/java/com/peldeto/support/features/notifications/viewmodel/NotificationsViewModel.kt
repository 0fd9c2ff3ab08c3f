/*
 * Connects notification screens to a repository, a feedback service and a notifications service.
 * Reads hand back the repository's LiveData directly, and writes run as coroutines in
 * viewModelScope. Seen state is batched: addSeenId collects ids in memory, and updateSeen later
 * writes them in one repository call. Feedback goes out through a liveData builder that emits
 * loading, then success or failure.
 */
package com.peldeto.support.features.notifications.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.NotificationAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.notifications.db.NotificationsRepository
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.model.NotificationResponse
import com.peldeto.support.features.notifications.network.FeedbackService
import com.peldeto.support.features.notifications.service.NotificationsService
import com.peldeto.support.utils.AsyncResult
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsViewModel(
    private val repository: NotificationsRepository,
    private val feedbackService: FeedbackService,
    private val notificationsService: NotificationsService
) : ViewModel() {

    // Ids of notifications seen since the last updateSeen call
    private val seenIds = mutableListOf<Long>()

    fun refresh() = notificationsService.clearNotifications()

    /**
     * Finishes even if the ViewModel is cleared first, as when QuestionDialog closes right after the call.
     */
    fun deleteNotification(notification: NotificationEntity) = viewModelScope.launch {
        // NonCancellable keeps the delete running after viewModelScope is cancelled on clear;
        // without it the delete could stop at its first suspension point.
        withContext(NonCancellable) { repository.deleteAsync(notification) }
    }

    fun getNotifications() = repository.getCount()

    fun getUnreadNotifications(): LiveData<MutableList<NotificationEntity>> = repository.observeAll()

    fun getPreviewNotifications(): LiveData<NotificationEntity?> = repository.observeNotifications()

    /**
     * The list does not deduplicate, so an id added twice is passed twice to
     * setNotificationsAsSeen.
     */
    fun addSeenId(notification: NotificationEntity) = seenIds.add(notification.notificationId)

    fun update(notification: NotificationEntity) = viewModelScope.launch {
        repository.updateAsync(notification)
    }

    /**
     * Each call builds a new LiveData whose block starts only once it has an active observer.
     */
    fun sendFeedback(response: NotificationResponse) = liveData {
        emit(AsyncResult.loading())
        try {
            // If submission throws, the analytics event is skipped and failure is emitted without
            // the exception.
            feedbackService.submitNotificationResponse(response)
            AnalyticsRepository.getInstance()
                .postEvent(NotificationAnalytics.trackSurveyAnswer(response.notification.notificationId))
            emit(AsyncResult.success(Unit))
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().let {
                it.log("Failed to send CSAT feedback to CRM!")
                it.recordException(exception)
            }
            Logger.error("NotificationViewModel", "Failed to send CSAT feedback to CRM!", exception)
            emit(AsyncResult.failure(Unit))
        }
    }

    fun setPreviewToSeen(previewId: Long) = viewModelScope.launch {
        repository.setPreviewAsSeen(previewId)
    }

    // Marks the collected notification ids as seen, then forgets them
    fun updateSeen() = viewModelScope.launch {
        // The copy is taken before the suspending write, so ids added meanwhile survive; with [1,
        // 2] copied and 3 added during the write, seenIds ends as [3].
        val ids = seenIds.toMutableList()
        repository.setNotificationsAsSeen(ids)
        ids.forEach { seenIds.remove(it) }
    }

    companion object
}

/*
 * Shows the user's notifications in a list and acts as the adapter's listener, turning item shows,
 * taps and swipes into analytics events and view-model calls. onViewCreated builds the list,
 * observes unread notifications, sorts unseen items before seen ones and then by date, and can
 * scroll to a notification id passed in the arguments. onResume asks the view model to refresh.
 * onStop calls updateSeen, after addSeenId has recorded the items shown while the list was on
 * screen.
 */
package com.peldeto.support.features.notifications.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.NotificationAnalytics
import androidx.core.os.bundleOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentNotificationsBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.model.NotificationType
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.addVerticalDivider
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.SwipeToDeleteCallback
import com.peldeto.support.utils.navigateIfDifferent
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Displays a list of notifications
 */
class NotificationsFragment : ToolbarFragment(R.layout.fragment_notifications), NotificationAdapter.Listener {

    companion object

    private val viewModel: NotificationsViewModel by viewModel()
    private val binding: FragmentNotificationsBinding by viewBinding(FragmentNotificationsBinding::bind)

    /**
     * The adapter calls this every time it binds an unseen item, so one notification can trigger
     * it more than once as its row scrolls out and back in.
     */
    override fun onNotificationShown(notification: NotificationEntity) {
        AnalyticsRepository.get().postEvent(NotificationAnalytics.trackItemShow(notification.id))
        viewModel.addSeenId(notification)
    }

    override fun onNotificationTapped(notification: NotificationEntity) {

        AnalyticsRepository.get().postEvent(NotificationAnalytics.trackItemInteract(notification.id))

        // Open the notification details according to notification type
        when (notification.type) {

            // News notifications
            NotificationType.NEWS -> {
                // A NEWS item with a null ctaAction does nothing after the analytics event. The
                // adapter only wires the tap to its action button when ctaAction is not blank.
                val ctaLink = notification.content.ctaAction
                ctaLink?.let {
                    CtaHandler.handleAction(it, requireContext(), findNavController())
                }
            }

            // Question notifications
            NotificationType.QUESTION -> {
                // The whole entity goes into the destination's arguments under the key
                // "notification".
                findNavController().navigateIfDifferent(R.id.nav_open_question_detail,
                        bundleOf("notification" to notification))
            }

            // Unknown type
            NotificationType.UNKNOWN -> {
                FirebaseCrashlytics.getInstance().log("Received an unknown notification type ${notification.type}!")
            }
        }
    }

    override fun onNotificationDeleted(notification: NotificationEntity) {
        AnalyticsRepository.get().postEvent(NotificationAnalytics.trackItemRemove(notification.id))
        viewModel.deleteNotification(notification)
    }

    override fun onResume() {
        super.onResume()
        // Force a refresh
        viewModel.refresh()
    }

    override fun onStop() {
        super.onStop()
        viewModel.updateSeen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val viewManager = LinearLayoutManager(context)
        val viewAdapter = NotificationAdapter(this)

        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
            addVerticalDivider(R.drawable.list_divider_wide)
        }

        // getLong returns 0 when the key is absent, and the elvis covers null arguments, so 0
        // means no target notification.
        val notificationId = arguments?.getLong("notification_id") ?: 0
        // The observer lambda captures this flag. It stays true until an emission contains the
        // target id, so the list jumps to that item once and later updates leave the scroll
        // position alone.
        var scrollPending = notificationId != 0L
        viewModel.getUnreadNotifications().observe(viewLifecycleOwner) { notifications ->

            // Sort by the preview flag (false first), then order by date
            val sorted = notifications.sortedWith(compareBy(NotificationEntity::hasBeenSeen,
                    NotificationEntity::date))

            viewAdapter.submitList(sorted)

            // If requested, scroll to the notification once it is in the list
            if (scrollPending) {
                // For example, if the sorted ids are [7, 3, 9] and notificationId is 3, the
                // position is 1. If the id is missing, the result is -1 and the flag stays set for
                // the next emission.
                val position = sorted.indexOfFirst { it.id == notificationId }
                if (position >= 0) {
                    viewManager.scrollToPosition(position)
                    scrollPending = false
                }
            }
        }

        // If requested, mark the notification as seen
        if (notificationId != 0L) {
            // This runs whether or not the scroll has happened yet, because it depends only on the
            // argument.
            viewModel.setPreviewToSeen(notificationId)
        }

        // ItemTouchHelper drives the swipe gestures through the callback below.
        ItemTouchHelper(createSwipeCallback(requireContext(), viewAdapter)).attachToRecyclerView(binding.list)
    }

    /**
     * Creates the swipe-to-delete callback for the recycler view when deleting items
     *
     * @param context The context
     * @param viewAdapter The notification adapter
     *
     * @return A swipe callback to pass into [ItemTouchHelper], which will attach to the recycler
     * view
     */
    private fun createSwipeCallback(context: Context, viewAdapter: NotificationAdapter): SwipeToDeleteCallback =
            object : SwipeToDeleteCallback(context) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                    target: RecyclerView.ViewHolder): Boolean {
                    // Returning false turns off drag-to-reorder, so swiping is the only gesture
                    // handled.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // removeItem drops the row and calls back into onNotificationDeleted, which
                    // posts the analytics event and asks the view model to delete the
                    // notification.
                    viewAdapter.removeItem(viewHolder.adapterPosition)
                }
            }
}

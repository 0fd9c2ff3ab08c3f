/*
 * Shows the notifications list inside a card whose title hides when the list is empty.
 * Construction inflates the layout and attaches swipe handling to the list, but nothing loads
 * until setup is called with a CompositeSubscription. That CompositeSubscription then owns the
 * notifications subscription, so the caller decides when it ends. Updates arrive on the main
 * thread through a NotificationsSubscriber built with this card, and updateTitleVisibility is
 * internal so code in the same module can refresh the title.
 */
package com.peldeto.support.ui.notifications

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.model.Notification
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The card which wraps the notifications list and its title.
 */
class NotificationsCard
/**
 * The context-and-attributes constructor is the one Android uses when it inflates this view from
 * XML.
 */
constructor(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    private val notificationsList: RecyclerView

    init {
        View.inflate(context, R.layout.notifications_card, this)
        notificationsList = findViewById(R.id.notifications_list) as RecyclerView
        attachSwipeHelper()
    }

    /**
     * Set up this composite view to hook into the notification pipeline and load its content.
     */
    fun setup(compositeSubscription: CompositeSubscription) {
        val FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Subscribes when the remote flag is true, or when no remote config instance is returned;
        // a false flag leaves the list unloaded.
        if ((FirebaseRemoteConfig != null && FirebaseRemoteConfig!!.getBoolean("notifications_view_visible")) || FirebaseRemoteConfig == null) {
            subscribeToNotifications(compositeSubscription)
        }
    }

    private fun attachSwipeHelper() {
        val callback = SwipeCallback(this, context)
        ItemTouchHelper(callback).attachToRecyclerView(notificationsList)
    }

    internal fun updateTitleVisibility(notifications: ArrayList<Notification>) {
        val title = findViewById(R.id.notifications_title) as TextView
        // An empty list gives size 0, so the title is GONE; one or more notifications make it
        // VISIBLE.
        title.visibility = if (notifications.size < 1) View.GONE else View.VISIBLE
    }

    private fun subscribeToNotifications(compositeSubscription: CompositeSubscription) {
        compositeSubscription.add(
                SupportApplication.notificationsObservable()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NotificationsSubscriber(this)))
    }
}

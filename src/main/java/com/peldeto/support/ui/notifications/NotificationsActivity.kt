/*
 * Shows the stored notifications in a list where a swipe deletes an item and leaving the screen
 * marks all of them read. On each resume the screen subscribes to
 * SupportApplication.notificationUpdates(), and every emission calls loadNotifications, which
 * subscribes to the repository and replaces both the activity's list and the adapter's data on the
 * main thread. A swipe removes the item, saves the list, and pushes the re-read list into
 * notificationUpdates, which then triggers the reload path again while the screen is resumed. All
 * subscriptions go into subscriptions2, which onPause clears after marking everything read and
 * saving.
 */
package com.peldeto.support.ui.notifications

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import repository.NotificationRepository
import com.crashlytics.android.Crashlytics
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.model.Notification
import com.peldeto.support.ui.AppBaseActivity
import com.peldeto.support.utils.AnalyticsClient
import com.peldeto.support.utils.AppLog
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class NotificationsActivity : AppBaseActivity() {

    /**
     * Holds both the update subscription and every repository subscription; onPause uses clear so
     * the same composite can be filled again on the next resume.
     */
    private val subscriptions2 = CompositeSubscription()
    private var notifications = ArrayList<Notification>()
    /**
     * The adapter starts with the empty initial list, and showNotifications later hands it the
     * replacement list so both keep pointing at the same instance.
     */
    private var adapter = NotificationAdapter(notifications,this)

    /**
     * A drag-direction mask of 0 disables dragging, and a swipe in any of the four directions
     * removes the item.
     */
    private fun createSwipeCallback(notificationAdapter: NotificationAdapter): ItemTouchHelper.SimpleCallback {
        return object :ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP
                or ItemTouchHelper.DOWN
                or ItemTouchHelper.LEFT
                or ItemTouchHelper.RIGHT){
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is removed from the activity's list before the adapter is notified,
                // then the list is saved before it is re-read and emitted to other subscribers.
                val position = viewHolder.adapterPosition
                notifications.removeAt(position)
                notificationAdapter.notifyItemRemoved(position)
                NotificationRepository.saveNotifications(notifications)
                SupportApplication.notificationUpdates().onNext(NotificationRepository.readNotifications())
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notifications)
        val appBarTitle = findViewById<TextView>(R.id.app_bar_title)
        appBarTitle.text=getString(R.string.notification_title)
        val menu=findViewById<ImageView>(R.id.support_menu_button)
        menu.setImageDrawable(getDrawable(R.drawable.revamp_back_button))

        menu.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        // The tap is logged as a status-bar notification only when the launching intent carries a
        // NOTIFICATION_ID extra.
        val myIntent = intent
        val extra2 = myIntent.extras
        if (extra2?.getString("NOTIFICATION_ID") != null) {
            AnalyticsClient.logNotificationEvent(AnalyticsClient.TapTarget.StatusBarNotificationItem, extra2.getString("NOTIFICATION_ID"))
        }

        val recyclerView = findViewById<RecyclerView>(R.id.notifications_list)
        val swipeContainer = findViewById<SwipeRefreshLayout>(R.id.notification_list_container)

        // Only the RecyclerView is null-checked; swipeContainer is used directly below.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }

        // A pull-to-refresh only redraws the current list without reading the repository again,
        // then stops the spinner at once.
        swipeContainer.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                adapter.notifyDataSetChanged()
                swipeContainer.isRefreshing = false
            }
        })
        val itemTouch = ItemTouchHelper(createSwipeCallback(adapter))
        itemTouch.attachToRecyclerView(recyclerView)
    }

    /**
     * Each call adds another repository subscription to subscriptions2, and all of them are
     * dropped together in onPause.
     */
    private fun loadNotifications(context: Context) {
        val subscription = NotificationRepository.observeNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onError(e: Throwable?) {
                        Crashlytics.log(e?.message)
                    }

                    override fun onCompleted() {}

                    override fun onNext(t: Any?) {
                        // The emission is cast unchecked, so anything other than a notification
                        // list or null fails at this cast.
                        showNotifications(t as ArrayList<Notification>?)

                    }

                    // A null emission is ignored; otherwise the new list replaces the old one
                    // before the adapter redraws and the repository is told the notifications were
                    // displayed.
                    private fun showNotifications(notifications: ArrayList<Notification>?) {
                        if (notifications != null) {
                            AppLog.debug(AppLog.tag(),""+notifications.size)
                            this@NotificationsActivity.notifications = notifications
                            adapter.updateNotifications(this@NotificationsActivity.notifications)
                            adapter.notifyDataSetChanged()
                            NotificationRepository.onNotificationsDisplayed(context)
                        }
                    }
                })
        subscriptions2.add(subscription)
    }

    /**
     * Marks every notification in the current list as read and saves it, so leaving the screen
     * counts everything shown as read.
     */
    private fun updateDrawerVisibility() {
        for (notification in notifications) {
            notification.isRead = true
        }
        NotificationRepository.saveNotifications(notifications)
    }

    override fun onPause() {
        super.onPause()
        updateDrawerVisibility()

        if(notifications!=null )
            NotificationRepository.saveNotifications(notifications)
        try {
            // Clearing unsubscribes all added subscriptions but, unlike unsubscribe, leaves the
            // composite usable for onResume.
            if (subscriptions2.hasSubscriptions()) {
                subscriptions2.clear()
            }
        }catch (e: Exception){
            AppLog.error(AppLog.tag(), "Unsub error")
            Crashlytics.logException(e)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        highlightSection(AppBaseActivity.Section.HELP)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsClient.logContentSelected(AnalyticsClient.ContentType.Notification)
        // The emitted value is ignored, and each emission only triggers a fresh loadNotifications,
        // so the list is refreshed whenever notificationUpdates emits while the screen is resumed.
        val subscription = SupportApplication.notificationUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Action1<Any> {
                    override fun call(t: Any?) {
                        addNewNotification(t as ArrayList<Notification>?)
                    }

                    private fun addNewNotification(t: ArrayList<Notification>?) {
                        loadNotifications(this@NotificationsActivity)
                    }
                })
        subscriptions2.add(subscription)
        }
}

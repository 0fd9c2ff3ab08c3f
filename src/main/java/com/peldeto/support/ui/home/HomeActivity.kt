/*
 * Builds the support home screen: a fixed set of support buttons, a horizontal recommendations
 * strip with ads, a notifications card and a chat button. buildSupportItems describes each button,
 * and bindSupportItems fills it in and applies the remote config visibility flags. The app
 * highlights entry and the recommendations strip appear only where SystemInfo reports support.
 * onCreate must call setContentView before binding, and must assign adsHelper and recyclerView
 * before loadRecommendations uses them. onDestroy clears the shared subscriptions and releases the
 * ad helper.
 */
package com.peldeto.support.ui.home

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.data.RecommendationsRepository
import com.peldeto.support.model.RecommendationsResponse
import com.peldeto.support.model.SupportItem
import com.peldeto.support.ui.highlights.RecommendationsAdapter
import com.peldeto.support.ui.notifications.NotificationDisplayer
import com.peldeto.support.ui.notifications.NotificationsCard
import com.peldeto.support.ui.views.SupportButton
import com.peldeto.support.utils.AdsHelper
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.SystemInfo
import rx.subscriptions.CompositeSubscription

class HomeActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adsHelper: AdsHelper
    private val subscriptions = CompositeSubscription()
    private val recommendations = ArrayList<Any>()

    /**
     * List order is the order in which the buttons are bound. Lookups here need the content view
     * already set.
     */
    private fun buildSupportItems(): ArrayList<SupportItem> {
        val list = ArrayList<SupportItem>()
        list.add(SupportItem(R.id.device_monitor_button,
            "device_monitor_visible",
            R.drawable.revamp_device_monitor_icon,
            R.string.device_monitor_title,
            R.string.device_monitor_subtitle, DeviceMonitorClick(this)))

        if (SystemInfo.supportsAppHighlights(this)) {
            list.add(SupportItem(R.id.app_highlights_button,
                    "app_recommendations_visible",
                    R.drawable.revamp_app_recommendation_icon,
                    R.string.app_highlights_title,
                    R.string.app_highlights_subtitle, AppHighlightsClick(this)))
        } else {
            // An unsupported app highlights button is hidden here because it never enters the
            // list. bindSupportItems therefore never reaches it, and neither remote config nor a
            // debug build can show it again.
            findViewById<SupportButton>(R.id.app_highlights_button).apply {
                visibility = View.GONE
            }
        }
        list.add(SupportItem(R.id.community_button,
            "community_forums_visible",
            R.drawable.revamp_community_icon,
            R.string.community_forums_launcher_title,
            R.string.community_sub_title, CommunityClick(this)))
        list.add(SupportItem(R.id.nokia_shop_button,
            "nokia_shop_visible",
            R.drawable.revamp_cart_icon,
            R.string.shop_title,
            R.string.shop_subtitle, ShopClick(this)))
        list.add(SupportItem(R.id.settings_button,
            "settings_visible",
            R.drawable.revamp_profile_icon,
            R.string.settings_title,
            R.string.settings_subtitle, SettingsClick(this)))

        return list
    }

    private fun loadRecommendations() {
        val recObj: RecommendationsResponse? = RecommendationsRepository.getRecommendations()
        if (recObj != null) {
            // Unlike the detail page, the home strip takes every result without category
            // filtering.
            recommendations.addAll(recObj.result)
            // The title is made visible only when the repository returned data.
            findViewById<TextView>(R.id.home_app_rec_title).apply {
                visibility = View.VISIBLE
            }

            // The adapter reads the activity's recommendations list filled just above.
            val adapter = RecommendationsAdapter(recommendations, this, true)
            LinearLayoutManager(this).run {
                orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.apply {
                    setHasFixedSize(false)
                    // this@run is the horizontal LinearLayoutManager created just above.
                    layoutManager = this@run
                    this.adapter = adapter
                }
            }
            adsHelper.loadAds()
            adsHelper.adsObservable().subscribe({ ad ->
                adsHelper.wrapAd(this, ad).let { adWithExtra ->
                    adWithExtra.uniqueAdPoint?.let { adapter.setGoogleAdUnitId(it) }
                    adapter.insertAppHighlightsAdvanced(adWithExtra.ad)
                }
            }, { })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // This runs after setContentView because buildSupportItems and bindSupportItems both look
        // up views.
        bindSupportItems(buildSupportItems())

        // This must be assigned before loadRecommendations, which calls loadAds and adsObservable.
        // Otherwise the lateinit property throws when it is read.
        adsHelper = AdsHelper(this)

        // This is also lateinit and is used inside loadRecommendations, so it is looked up before
        // that call.
        recyclerView = findViewById(R.id.recommendations_view)
        if (SystemInfo.supportsAppHighlights(this)) {
            loadRecommendations()
        }

        val notifications = findViewById<View>(R.id.home_notifications_card) as NotificationsCard
        // The card receives the activity's CompositeSubscription, which onDestroy clears.
        notifications.setup(subscriptions)

        intent?.run {
            extras?.run {

                // Only a launch carrying a NOTIFICATION_ID extra logs the event and attaches the
                // scroll listener. Other launches skip both.
                getString("NOTIFICATION_ID")?.let {
                    Analytics.logEvent(Analytics.AnalyticsEvent.StatusBarNotificationItem, it)
                    findViewById<ScrollView>(R.id.home_scroll_view).apply {
                        addOnLayoutChangeListener(ScrollLayoutListener(this))
                    }
                }
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_open_chat).apply {
            setOnClickListener(FabClick(this@HomeActivity))
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
        adsHelper.release()
    }

    override fun onPostResume() {
        super.onPostResume()
        setActivePage(BaseActivity.SupportPage.HOME)
    }
    override fun onResume() {
        super.onResume()
        Analytics.logScreen(Analytics.AnalyticsCategory.HomeSection)
        // Displayed notifications are cleared on every resume, not only on the first start.
        NotificationDisplayer.clearNotifications(this)
    }

    private fun bindSupportItems(list: ArrayList<SupportItem>) {
        // The null check below lets binding continue without remote config. In that case no button
        // is hidden by a flag.
        val config = FirebaseRemoteConfig.getInstance()
        for (item in list) {
            findViewById<SupportButton>(item.buttonid).apply {
                // A false flag hides the button, but a debug build then forces it visible. For
                // example, settings_visible false gives GONE in release and VISIBLE in debug. A
                // true flag leaves the layout's own visibility unchanged.
                if (config != null && !config.getBoolean(item.remoteConfigTag)) {
                    visibility = View.GONE
                }
                if (SupportApplication.isDebugBuild()) {
                    visibility = View.VISIBLE
                }
                // Inside apply, findViewById searches the SupportButton's children, while
                // getString and getDrawable resolve on the activity.
                findViewById<TextView>(R.id.button_title).text = getString(item.title)
                findViewById<TextView>(R.id.button_sub_title).text = getString(item.subtitle)
                findViewById<ImageView>(R.id.button_icon).setImageDrawable(getDrawable(item.icon))
                // The click handler receives the item, the activity and the possibly null config.
                findViewById<ConstraintLayout>(R.id.support_item_button).setOnClickListener(SupportItemClick(item, this@HomeActivity, config))
            }
        }

    }

}

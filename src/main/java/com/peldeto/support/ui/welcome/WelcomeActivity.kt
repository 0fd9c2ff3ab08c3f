/*
 * Builds the welcome screen, where four SupportButtons (login and three promoted sections) are
 * each bound from a SupportItem to a title, subtitle, tinted icon and ItemClickListener. After the
 * buttons are bound, onCreate starts intent handling, theming, sync, the tutorial and the device
 * update. While resumed, the activity holds subscriptions to ContentRepository and to the
 * application state, and the state updates are delivered on the main thread. onPause drops these
 * subscriptions and dismisses any open dialogs. The companion exposes the private flag,
 * pendingCount, infoDialog and login visibility to other classes.
 */
package com.peldeto.support.ui.welcome

import android.app.Dialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.data.ContentRepository
import com.peldeto.support.data.SyncManager
import com.peldeto.support.data.ThemeManager
import com.peldeto.support.model.Device
import com.peldeto.support.model.SupportItem
import com.peldeto.support.ui.tutorial.TutorialActivity
import com.peldeto.support.ui.views.SupportButton
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.ChatEligibility
import com.peldeto.support.utils.IntentHandler
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class WelcomeActivity : BaseActivity() {
    /**
     * Dismissed in onPause if it is showing.
     */
    private var dialog: Dialog? = null
    private var flag: Boolean = false
    /**
     * Set from outside through setInfoDialog and read through getInfoDialog; it is also dismissed
     * in onPause.
     */
    private var infoDialog: Dialog? = null
    private var pendingCount: Int = 0
    /**
     * Holds only the subscriptions made in onResume. clear in onPause unsubscribes them but keeps
     * the container usable, so the next onResume can add new ones.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Passing true hides both the login button and its separator; passing false shows both.
     */
    private fun setLoginVisible(visible: Boolean) {
        if (visible) {
            findViewById<SupportButton>(R.id.welcome_login_button).visibility = View.GONE
            findViewById<LinearLayout>(R.id.welcome_separator_container).visibility = View.GONE
        } else {
            findViewById<SupportButton>(R.id.welcome_login_button).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.welcome_separator_container).visibility = View.VISIBLE
        }
    }

    private fun setupPromoClicks() {
        findViewById<LinearLayout>(R.id.welcome_separator_container).setOnClickListener(SeparatorClickListener(this))
        findViewById<TextView>(R.id.welcome_logo)?.setOnClickListener(LogoClickListener(this))
    }

    /**
     * The tutorial opens only when the remote config key "tutorial_enabled" is true and
     * TutorialActivity.skipTutorial returns false, and it fades in over this screen.
     */
    private fun showTutorialIfNeeded() {
        if (FirebaseRemoteConfig.getInstance().getBoolean("tutorial_enabled") && !TutorialActivity.skipTutorial(this)) {
            startActivity(Intent(this, TutorialActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        val decorView = window.decorView
        // Lay the content out behind the system bars
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Each SupportItem pairs a button view id with a remote config key, icon, title, subtitle
        // and click listener, and the loop below applies every item the same way.
        val buttons = mutableListOf<SupportItem>()
        buttons.add(SupportItem(
            R.id.welcome_login_button,
            "login_visible",
            R.drawable.revamp_log_in_icon,
            R.string.sso_login,
            R.string.sso_login_subtitle,
            LoginClickListener(this)
        ))
        buttons.add(SupportItem(
            R.id.welcome_promo_button_1,
            "home_section_enabled",
            R.drawable.revamp_home_icon_large,
            R.string.home_title,
            R.string.home_subtitle,
            HomeClickListener(this)
        ))
        buttons.add(SupportItem(
            R.id.welcome_promo_button_2,
            "support_enabled",
            R.drawable.revamp_user_guide_icon,
            R.string.app_title,
            R.string.support_subtitle,
            UserGuideClickListener(this)
        ))
        buttons.add(SupportItem(
            R.id.welcome_promo_button_3,
            "community_forums_visible",
            R.drawable.revamp_community_icon,
            R.string.community_forums_launcher_title,
            R.string.community_sub_title,
            CommunityClickListener(this)
        ))
        val firebaseConfig = FirebaseRemoteConfig.getInstance()
        // Each button is filled in and given a listener even when it is hidden. The listener
        // receives the item, this activity and the config object.
        buttons.forEach { item ->
            val supportItemButton = findViewById<SupportButton>(item.buttonid)
            // Outside production, items switched off in remote config are hidden
            if (!SupportApplication.isProduction() && firebaseConfig?.getBoolean(item.remoteConfigTag) == false) {
                supportItemButton.visibility = View.GONE
            }
            supportItemButton.findViewById<TextView>(R.id.button_title).text = getString(item.title)
            supportItemButton.findViewById<TextView>(R.id.button_sub_title).text = getString(item.subtitle)
            supportItemButton.findViewById<ImageView>(R.id.button_icon).let { iconView ->
                iconView.setImageDrawable(getDrawable(item.icon))
                // SRC_IN keeps the icon's shape but paints it solid black.
                iconView.setColorFilter(getColor(R.color.black), PorterDuff.Mode.SRC_IN)
            }
            supportItemButton.findViewById<ConstraintLayout>(R.id.support_item_button).setOnClickListener(
                ItemClickListener(item, this, firebaseConfig)
            )
        }
        setupPromoClicks()
        IntentHandler.handle(intent)
        ThemeManager.applyTo(this)
        // SyncSuccess and SyncFailure are passed in as the sync callbacks.
        SyncManager.sync(this, SyncSuccess, SyncFailure)
        showTutorialIfNeeded()
        Device.updateDevice(this)
        loadDeviceState()
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        if (infoDialog?.isShowing == true) {
            infoDialog?.dismiss()
        }
    }

    /**
     * Runs on every resume, so the top bar, bottom navigation colour, background and divider are
     * set again each time the screen returns.
     */
    override fun onPostResume() {
        super.onPostResume()
        findViewById<ConstraintLayout>(R.id.top_bar_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottom_navigation).setBackgroundColor(getColor(R.color.transparent))
        findViewById<ConstraintLayout>(R.id.app_base_layout).background = getDrawable(R.drawable.welcome_bg)
        findViewById<View>(R.id.bottom_navigation_divider).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // observe may return null; only a non-null subscription is added, so none is held
        // otherwise.
        ContentRepository.observe(this, ChatEligibility.getLocaleCode())?.let { subscriptions.add(it) }
        Analytics.instance.trackScreen(Analytics.AnalyticsCategory.WelcomeScreen)
        // observeOn moves state updates onto the main thread before they reach StateSubscriber,
        // which is built around a StateHandler for this activity.
        val subscription = SupportApplication.getState().observe().observeOn(AndroidSchedulers.mainThread()).subscribe(StateSubscriber(StateHandler(this)))
        subscriptions.add(subscription)
    }

    /**
     * Plain accessors that let code outside the class read and change private state.
     * updateLoginVisibility follows setLoginVisible, so passing true hides the login button.
     */
    companion object {
        @JvmStatic
        fun getFlag(activity: WelcomeActivity) = activity.flag

        @JvmStatic
        fun getPendingCount(activity: WelcomeActivity) = activity.pendingCount

        @JvmStatic
        fun getInfoDialog(activity: WelcomeActivity) = activity.infoDialog

        @JvmStatic
        fun setFlag(welcomeActivity: WelcomeActivity, flag: Boolean) {
            welcomeActivity.flag = flag
        }

        @JvmStatic
        fun updateLoginVisibility(welcomeActivity: WelcomeActivity, visible: Boolean) {
            welcomeActivity.setLoginVisible(visible)
        }

        @JvmStatic
        fun setPendingCount(activity: WelcomeActivity, count: Int) {
            activity.pendingCount = count
        }

        @JvmStatic
        fun setInfoDialog(activity: WelcomeActivity, dialog: Dialog?) {
            activity.infoDialog = dialog
        }
    }
}

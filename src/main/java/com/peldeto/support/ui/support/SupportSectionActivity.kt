/*
 * Builds the help screen's list of support options and wires each one to its action.
 * buildSupportItems describes each option as a button view id, a remote config key, an icon, title
 * and subtitle strings, and an action object. setupButtons looks up each button in the layout and
 * hides it when its remote flag is false, unless demo mode is on. It then fills in the button's
 * texts and icon and attaches an ItemClick. The search field and chat button are wired in the same
 * pass, and activities started through startActivity(Intent) open without a transition animation.
 */
package com.peldeto.support.ui.support

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.callback.ActivityCallback
import com.peldeto.support.model.SupportItem
import com.peldeto.support.ui.views.SupportButton
import com.peldeto.support.utils.Analytics

/**
 * The main FAQ and support screen which let users choose how to get support with their device.
 */
class SupportSectionActivity : BaseActivity() {

    /**
     * Held only for outside code, which reads and writes it through the companion object's
     * getCallback and setCallback; nothing in this class uses it directly.
     */
    private var callback: ActivityCallback? = null

    /**
     * Build the [SupportItem] objects which will become the items in the list of support
     * buttons.
     *
     * @return a list of support items
     */
    private fun buildSupportItems(): ArrayList<SupportItem> {
        // Each button id must belong to a SupportButton in activity_support, because setupButtons
        // casts the view it finds for that id.
        val additionalSupportItems = ArrayList<SupportItem>()
        additionalSupportItems.add(SupportItem(R.id.user_guide_button, "user_guide_visible",
                R.drawable.revamp_user_guide_icon, R.string.user_guide_launcher_title,
                R.string.user_guide_sub_title, UserGuideAction(this)))
        additionalSupportItems.add(SupportItem(R.id.chat_button, "freshchat_visible",
                R.drawable.revamp_chat_icon, R.string.chat_title, R.string.tutorial_chat_title,
                ChatAction(this)))
        additionalSupportItems.add(SupportItem(R.id.q_a_button, "q_and_a_visible",
                R.drawable.revamp_ic_faq_icon, R.string.faq_launcher_title,
                R.string.q_a_sub_title, FaqAction(this)))
        additionalSupportItems.add(SupportItem(R.id.care_center_button, "care_center_locator_visible",
                R.drawable.revamp_nearest_center_icon, R.string.nearest_care_center_launcher_title,
                R.string.care_center_sub_title, CareCenterAction(this)))
        additionalSupportItems.add(SupportItem(R.id.warranty_checker_button, "warranty_checker_visible",
                R.drawable.revamp_warranty_icon, R.string.warranty_insurance_launcher_title,
                R.string.warranty_sub_title, WarrantyAction(this)))
        additionalSupportItems.add(SupportItem(R.id.beta_labs_button, "betalabs_button_visible",
                R.drawable.revamp_betalabs_icon, R.string.beta_labs_title,
                R.string.beta_labs_english_disclaimer, BetaLabsAction(this)))
        return additionalSupportItems
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        setupButtons(buildSupportItems())
    }

    override fun onPostResume() {
        super.onPostResume()
        setCurrentPage(BaseActivity.SupportPage.HELP)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsCategory.SupportSection)
    }

    /**
     * Remove the activity transition animation and perform the normal start activity
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Passing 0 for both the enter and exit animations right after starting the activity
        // replaces the default transition with none.
        overridePendingTransition(0, 0)
    }

    /**
     * Wire up the support items to the listener which will start the associated action.
     *
     * @param items The support items to wire up
     */
    private fun setupButtons(items: ArrayList<SupportItem>) {
        val FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val searchView = findViewById(R.id.search_edit_text) as TextView
        // A false search flag hides the field, but the click listener below is attached either
        // way.
        if (!FirebaseRemoteConfig.getBoolean("search_visible")) {
            searchView.visibility = View.GONE
        }
        searchView.setOnClickListener(SearchClick(this, FirebaseRemoteConfig))

        val chatButton = findViewById(R.id.fab_open_chat) as FloatingActionButton
        chatButton.setOnClickListener(OpenChatClick(this))
        for (item in items) {
            val button = findViewById(item.buttonid) as SupportButton
            // Hidden only when the item's flag reads false; otherwise the button keeps the
            // visibility the layout gives it.
            if (FirebaseRemoteConfig != null  && !FirebaseRemoteConfig!!.getBoolean(item.remoteConfigTag)) {
                button.visibility = View.GONE
            }
            // Runs after the flag check, so demo mode shows every item even when its remote flag
            // would hide it.
            if (SupportApplication.isDemoMode) {
                button.visibility = View.VISIBLE
            }
            val title = button.findViewById(R.id.button_title) as TextView
            title.text = getString(item.title)
            val subTitle = button.findViewById(R.id.button_sub_title) as TextView
            subTitle.text = getString(item.subtitle)
            val icon = button.findViewById(R.id.button_icon) as ImageView
            icon.setImageDrawable(getDrawable(item.icon))

            val itemButton = button.findViewById(R.id.support_item_button) as ConstraintLayout
            itemButton.setOnClickListener(ItemClick(item, this, FirebaseRemoteConfig))
        }
    }

    companion object {
        /**
         * Static-style accessors for the private callback field, taking the activity as an
         * explicit argument.
         */
        fun getCallback(supportSectionActivity: SupportSectionActivity): ActivityCallback? { return supportSectionActivity.callback }

        fun setCallback(supportSectionActivity: SupportSectionActivity, activityCallback: ActivityCallback?) { supportSectionActivity.callback = activityCallback }
    }
}

/*
 * Shows the user guide list screen. The layout and top bar are set once in onCreate, and each
 * onResume subscribes a UserGuideSubscriber to ContentRepository.getUserGuides and tracks a screen
 * view. Every subscription goes into one CompositeSubscription, which onDestroy clears.
 */
package com.peldeto.support.ui.userguide

import android.os.Bundle
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.BaseActivity.SupportPage
import com.peldeto.support.data.ContentRepository
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.Analytics.AnalyticsCategory
import rx.subscriptions.CompositeSubscription

/**
 * User guide list activity.
 */
class UserGuideActivity : BaseActivity() {

    val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_guide)

        setupTopBar(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() unsubscribes every subscription, including those added by earlier resumes, and
        // leaves the composite usable.
        subscriptions.clear()
    }

    override fun onPostResume() {
        super.onPostResume()
        showPage(SupportPage.HELP)
    }

    override fun onResume() {
        super.onResume()
        val subscription = ContentRepository.getUserGuides().subscribe(UserGuideSubscriber(this))
        subscriptions.add(subscription)

        Analytics.track(AnalyticsCategory.UserGuide)
    }
}

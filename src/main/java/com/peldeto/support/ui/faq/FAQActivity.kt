/*
 * Shows the FAQ list: on each resume it finds faq_list, creates a new LinearLayoutManager, and
 * subscribes a FaqLoadedAction to FaqRepository.loadFaqs(). That action receives the activity, the
 * list and the manager.
 */
package com.peldeto.support.ui.faq

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.data.FaqRepository
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.utils.Analytics

class FAQActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_faq)

        setupActivity(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        setPage(SupportPage.HELP)
    }

    override fun onResume() {
        super.onResume()
        val recView = findViewById<RecyclerView>(R.id.faq_list)

        val mLayoutManager = LinearLayoutManager(this)

        // A new subscription is made on every resume.
        FaqRepository.loadFaqs().
                subscribe(FaqLoadedAction(this, recView, mLayoutManager))
        // The tracking event fires on each resume, not once per creation.
        Analytics.track(Analytics.AnalyticsCategory.QAItems)
    }
}

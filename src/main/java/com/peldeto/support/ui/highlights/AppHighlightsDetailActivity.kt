/*
 * Shows a vertical list of cached recommendations, optionally narrowed to one category, under a
 * title taken from the launching intent. The intent's "title" extra sets the header and its "type"
 * extra picks the category. Ads arrive through the AdsHelper observable and are inserted into the
 * same adapter that holds the recommendations. The ad subscription lives in a
 * CompositeSubscription that onDestroy clears before releasing the helper.
 */
package com.peldeto.support.ui.highlights

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.data.RecommendationsRepository
import com.peldeto.support.model.Recommendation
import com.peldeto.support.model.RecommendationsResponse
import com.peldeto.support.utils.AdsHelper
import com.peldeto.support.utils.Analytics
import rx.subscriptions.CompositeSubscription

class AppHighlightsDetailActivity : BaseActivity() {

    private lateinit var viewAdapter: RecommendationsAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: RecyclerView
    private val subscriptions = CompositeSubscription()
    private val recommendations = ArrayList<Any>()
    private lateinit var adsHelper: AdsHelper

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_highlights_detail)
        setupHeader(this)
        val recsTypeTitle: TextView = findViewById(R.id.support_menu_title)
        recsTypeTitle.text = intent.extras?.getString("title")
        Analytics.logScreen(Analytics.AnalyticsCategory.AppRecommendationsDetail)

        // The adapter is built on the activity's own recommendations list, which is filled later
        // in onCreate.
        viewAdapter = RecommendationsAdapter(recommendations, this, false)
        layoutManager = LinearLayoutManager(this)


        recyclerView = findViewById(R.id.recommendations_view_details)
        val posObj = intent.extras
        // Null extras give a null pos, while extras without "type" give 0 from the default.
        val pos: Int? = posObj?.getInt("type", 0)

        recyclerView.apply {
            setHasFixedSize(false)

            layoutManager = this@AppHighlightsDetailActivity.layoutManager

            adapter = viewAdapter

        }
        adsHelper = AdsHelper(this)
        // The empty second lambda is the error handler, so a failing ad stream is ignored here.
        subscriptions.add(adsHelper.adsObservable().subscribe({ ad ->
            adsHelper.wrapAd(this, ad).let { adWithExtra ->
                viewAdapter.let { adapter ->
                    adWithExtra.uniqueAdPoint?.let { adapter.setGoogleAdUnitId(it) }
                    adapter.insertAppHighlightsAdvanced(adWithExtra.ad)
                }
            }
        }, { }))

        val recObj: RecommendationsResponse? = RecommendationsRepository.getRecommendations()

        if (recObj != null) {
            // a missing type also filters; only type 0 shows everything
            val recs: List<Recommendation> = when {
                // For example, type 2 keeps only recommendations whose recommendCategory is 2.
                pos != 0 -> recObj.result.filter { rec ->
                    rec.recommendCategory == pos
                }
                else -> recObj.result
            }
            recs.forEach {
                recommendations.add(it)
            }
            viewAdapter.run {
                replaceElements(recommendations)
                notifyDataSetChanged()
            }
            // Ads are requested only after recommendations are shown, so a null repository result
            // means no ads on this page.
            adsHelper.loadAds()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing first stops ad callbacks from reaching the adapter of a destroyed activity.
        subscriptions.clear()
        adsHelper.release()
    }
    override fun onPostResume() {
        super.onPostResume()
        // The detail page marks HOME as the active page in the shared navigation.
        setActivePage(BaseActivity.SupportPage.HOME)
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen(Analytics.AnalyticsCategory.AppRecommendationsDetail)

    }

}

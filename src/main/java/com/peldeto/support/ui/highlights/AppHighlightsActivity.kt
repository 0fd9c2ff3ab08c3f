/*
 * Shows app recommendations as three horizontal lists: all, trending and staff picks. Three tab
 * buttons choose which list container is visible. On create, an offline device gets a dialog whose
 * callback retries the request; otherwise RecommendationsRepository is called at once with success
 * and failure handlers built from this activity. splitRecommendations sorts a response into the
 * three lists by recommendCategory. bindRecommendations puts adapters on the non-empty lists and
 * starts ad loading for the all list, keeping that subscription in a CompositeSubscription that is
 * cleared in onPause.
 */
package com.peldeto.support.ui.highlights

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.peldeto.support.R
import com.peldeto.support.data.RecommendationsRepository
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialogs.DialogFactory
import com.peldeto.support.model.RecommendationsResponse
import com.peldeto.support.utils.AdsHelper
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.ui.views.LoadingDialogs
import rx.subscriptions.CompositeSubscription

class AppHighlightsActivity : BaseActivity() {
    /**
     * The three lists are assigned in onCreate only after checkConnectionAndLoad starts, so
     * bindRecommendations must not run before onCreate completes.
     */
    private lateinit var recyclerViewAll: RecyclerView
    private lateinit var recyclerViewTrending: RecyclerView
    private lateinit var recyclerViewStaffPicks: RecyclerView
    /**
     * Created before checkConnectionAndLoad, because requestRecommendations shows it.
     */
    private lateinit var spinner: Dialog
    private lateinit var adsHelper: AdsHelper
    /**
     * Holds the ad subscription. clear() in onPause unsubscribes it but leaves the composite
     * reusable.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * These lists are only appended to and never cleared here, so a second response adds to the
     * items already held.
     */
    private var allRecommendations = ArrayList<Any>()
    private var trendingRecommendations = ArrayList<Any>()
    private var staffPickRecommendations = ArrayList<Any>()

    /**
     * Ignores both its activity and dialog arguments and simply repeats the request.
     */
    private var spinnerCallback: (Activity, Dialog) -> Unit = { _, _ ->
        requestRecommendations()
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_app_highlights)
        setupActivity(this)

        spinner = LoadingDialogs.create(this, getString(R.string.pdf_loading_title))
        checkConnectionAndLoad()

        // Released in onDestroy, after super.onDestroy.
        adsHelper = AdsHelper(this)
        Analytics.track(Analytics.AnalyticsCategory.AppRecommendations)

        recyclerViewAll = findViewById(R.id.recommendations_view_all)
        recyclerViewStaffPicks = findViewById(R.id.recommendations_view_staff_pick)
        recyclerViewTrending = findViewById(R.id.recommendations_view_trending)


        val menuTitle = findViewById<TextView>(R.id.support_menu_title)
        menuTitle.text = getString(R.string.app_rec_title_v2)


        // Each tab handler shows its own container and hides the other two. Selecting All sets the
        // buttons to buttonshape, buttonshape1 and buttonshape2; the other two tabs set all three
        // buttons to the off variants.
        findViewById<TextView>(R.id.app_rec_button_all).setOnClickListener { _ ->
            Analytics.trackAction(Analytics.AnalyticsCategory.AppRecommendations, Analytics.AnalyticsAction.ViewAll)
            var el : View = findViewById(R.id.app_rec_all_container)
            el.visibility = View.VISIBLE
            el = findViewById(R.id.app_rec_trending_container)
            el.visibility = View.GONE
            el = findViewById(R.id.app_rec_staff_picks_container)
            el.visibility = View.GONE
            findViewById<TextView>(R.id.app_rec_button_all).setBackgroundResource(R.drawable.buttonshape)
            findViewById<TextView>(R.id.app_rec_button_trending).setBackgroundResource(R.drawable.buttonshape1)
            findViewById<TextView>(R.id.app_rec_button_staff_picks).setBackgroundResource(R.drawable.buttonshape2)
        }

        findViewById<TextView>(R.id.app_rec_button_trending).setOnClickListener { _ ->
            Analytics.trackAction(Analytics.AnalyticsCategory.AppRecommendations, Analytics.AnalyticsAction.Trending)
            var el : View = findViewById(R.id.app_rec_all_container)
            el.visibility = View.GONE
            el = findViewById(R.id.app_rec_trending_container)
            el.visibility = View.VISIBLE
            el = findViewById(R.id.app_rec_staff_picks_container)
            el.visibility = View.GONE
            findViewById<TextView>(R.id.app_rec_button_all).setBackgroundResource(R.drawable.buttonshapeoff)
            findViewById<TextView>(R.id.app_rec_button_trending).setBackgroundResource(R.drawable.buttonshape1off)
            findViewById<TextView>(R.id.app_rec_button_staff_picks).setBackgroundResource(R.drawable.buttonshape2off)
        }

        findViewById<TextView>(R.id.app_rec_button_staff_picks).setOnClickListener { _ ->
            Analytics.trackAction(Analytics.AnalyticsCategory.AppRecommendations, Analytics.AnalyticsAction.StaffPicks)
            var el : View = findViewById(R.id.app_rec_all_container)
            el.visibility = View.GONE
            el = findViewById(R.id.app_rec_trending_container)
            el.visibility = View.GONE
            el = findViewById(R.id.app_rec_staff_picks_container)
            el.visibility = View.VISIBLE
            findViewById<TextView>(R.id.app_rec_button_all).setBackgroundResource(R.drawable.buttonshapeoff)
            findViewById<TextView>(R.id.app_rec_button_trending).setBackgroundResource(R.drawable.buttonshape1off)
            findViewById<TextView>(R.id.app_rec_button_staff_picks).setBackgroundResource(R.drawable.buttonshape2off)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adsHelper.release()
    }

    private fun checkConnectionAndLoad() {
        if (!DeviceInfo.isOnline(this)) {
            // If createDialog returns null, nothing is shown and no request is made until the
            // retry callback runs.
            DialogFactory.createDialog(this, spinnerCallback, null, false,
                    FinishOnDismiss(this))?.show()
        } else {
            requestRecommendations()
        }
    }

    private fun requestRecommendations() {
        // The spinner is skipped for a finishing activity, but the request is still sent.
        if (!isFinishing) {
            spinner.show()
        }
        RecommendationsRepository
                .loadRecommendations(this,
                        OnRecommendationsLoaded(this),
                        OnRecommendationsFailed(this))
    }



    private fun splitRecommendations(response: RecommendationsResponse) {

        // Category 1 goes only to trending and category 2 only to staff picks; all other
        // categories go to the all list. For example, categories [0, 1, 2, 3] give all = [0, 3],
        // trending = [1] and staff = [2].
        val selectedApps = response.result.filter { it.recommendCategory != 2 }
        val unwantedApps = selectedApps.filter { it.recommendCategory != 1 }
        allRecommendations.addAll(unwantedApps)

        trendingRecommendations.addAll(response.result.filter { it.recommendCategory == 1 })
        staffPickRecommendations.addAll(response.result.filter { it.recommendCategory == 2 })
    }


    private fun bindRecommendations() {
        // Dismissed first, so the spinner closes even when all three lists are empty.
        spinner.dismiss()

            // An empty list leaves its RecyclerView and container as they were.
            if (allRecommendations.size > 0) {
                val adapter = RecommendationsAdapter(allRecommendations, this, true)
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerViewAll.setHasFixedSize(false)

                recyclerViewAll.layoutManager = layoutManager
                recyclerViewAll.adapter = adapter
                // The adapter already received this list in its constructor; setItems and the
                // notify repeat it.
                adapter.setItems(allRecommendations)
                adapter.notifyDataSetChanged()

                var el : View = findViewById(R.id.app_rec_all_container)
                el.visibility = View.VISIBLE

                // Ads are loaded only for the all list; AdsLoadedAction gets this adapter, and the
                // subscription is stored so onPause can clear it.
                adsHelper.load()
                val subscription = adsHelper.observeAds()
                        .subscribe(AdsLoadedAction(this, adapter))

                subscriptions.add(subscription)
            }

            if (trendingRecommendations.size > 0) {
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerViewTrending.setHasFixedSize(false)
                recyclerViewTrending.layoutManager = layoutManager

                var el : View = findViewById(R.id.app_rec_trending_container)
                el.visibility = View.VISIBLE

                // The trending and staff adapters get only their constructor list, with no
                // setItems or notify call.
                val adapter = RecommendationsAdapter(trendingRecommendations, this, true)
                recyclerViewTrending.adapter = adapter
            }

            if (staffPickRecommendations.size > 0) {
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerViewStaffPicks.setHasFixedSize(false)

                recyclerViewStaffPicks.layoutManager = layoutManager

                var el : View = findViewById(R.id.app_rec_staff_picks_container)
                el.visibility = View.VISIBLE
                val adapter = RecommendationsAdapter(staffPickRecommendations, this, true)
                recyclerViewStaffPicks.adapter = adapter
            }
    }

    override fun onPause() {
        super.onPause()
        // After this, ad results no longer reach AdsLoadedAction; onResume does not subscribe
        // again.
        subscriptions.clear()
        if (spinner.isShowing) {
            spinner.dismiss()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        setPage(SupportPage.HOME)
    }

    override fun onResume() {
        super.onResume()
        // Together with the call in onCreate, the first launch records this category twice.
        Analytics.track(Analytics.AnalyticsCategory.AppRecommendations)
    }
}

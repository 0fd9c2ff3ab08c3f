/*
 * Builds a highlights screen of up to four horizontal recommendation rows, each hidden until its
 * view-model list arrives non-empty. onViewCreated replaces the ad helper, hides every section,
 * then observes four LiveData lists. Each non-empty list gets a fresh HighlightsAdapter, is wired
 * into its section, and the section is shown. The ad row also starts ad loading and subscribes to
 * the helper's subject, inserting each ad into the adapter. Those subscriptions are held in a
 * CompositeDisposable cleared in onDestroyView, while the helper's ads are destroyed in onDestroy.
 */
package com.peldeto.support.features.highlights.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.HighlightEvents
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.highlights.model.Recommendation
import com.peldeto.support.features.highlights.network.AdHelper
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.addHorizontalDivider
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.navigateIfDifferent
import databinding.FragmentAppHighlightsBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import viewmodel.HighlightsViewModel

class AppHighlightsMainFragment : ToolbarFragment(R.layout.fragment_app_highlights) {

    private val binding by viewBinding(FragmentAppHighlightsBinding::bind)
    private lateinit var viewModel: HighlightsViewModel
    private lateinit var adsHelper: AdHelper
    /**
     * Cleared rather than disposed when the view goes away, so the same container still accepts
     * subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel()

        val context = requireContext()

        // The fragment can outlive its view, so onViewCreated may run more than once on one
        // instance; a helper left from an earlier view is destroyed before being replaced.
        if (::adsHelper.isInitialized) {
            adsHelper.destroyAds()
        }
        adsHelper = AdHelper(context)

        // Sections only become visible inside their render methods, so a list that is empty, or
        // never emitted, leaves its row hidden.
        binding.topSection.root.isVisible = false
        binding.footerSection.root.isVisible = false
        binding.middleSection.root.isVisible = false
        binding.bottomSection.root.isVisible = false

        viewModel.adItems.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                // A new adapter is built on every non-empty emission, so a later emission replaces
                // the row's contents rather than merging with them.
                val recommendationsAdapter = HighlightsAdapter(true) { HighlightsAdapter.openStoreLink(it, requireContext()) }
                renderAdRecommendations(recommendationsAdapter)
                recommendationsAdapter.setItems(items)
                // Items are already in the adapter before loading starts and before the
                // subscription exists, so ad positions are counted against the filled list.
                adsHelper.loadAds()
                // Each loaded native ad is inserted at the position the helper reports
                val disposable: Disposable = adsHelper.adSubject.subscribe { nativeAds ->
                    Logger.info("Ad", "Adding")
                    // adCount is read when each ad arrives and is used for both the insert and the
                    // notify, so the adapter and RecyclerView agree. For example, with adCount at
                    // 2 the ad goes in at index 2, and index 2 is reported as inserted.
                    recommendationsAdapter.insertItem(nativeAds, adsHelper.adCount)
                    recommendationsAdapter.notifyItemInserted(adsHelper.adCount)
                }
                disposables.add(disposable)
            }
        }

        viewModel.trendingItems.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                renderTrendingRecommendations(items)
            }
        }

        viewModel.featuredItems.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                renderFeaturedRecommendations(items)
            }
        }
        viewModel.gameItems.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                renderGameRecommendations(items)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the screen-opened event is posted again each
        // time, not only on first creation.
        AnalyticsRepository.getInstance().postEvent(HighlightEvents.screenOpened())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the ad subscriptions held by this screen
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the lateinit is only assigned in onViewCreated, which may never have run
        // before the fragment is destroyed.
        if (::adsHelper.isInitialized) {
            adsHelper.destroyAds()
        }
    }

    /**
     * Takes the adapter instead of a list because the caller fills it and inserts ads after the
     * row is wired. Unlike the other rows, the section is shown before it holds any items.
     */
    private fun renderAdRecommendations(adapter: HighlightsAdapter) {
        val section = binding.topSection
        section.message.text = this@AppHighlightsMainFragment.getString(R.string.other_apps_by_hmd_title)

        // Only this row posts an analytics event before navigating; the other rows navigate
        // directly.
        val action = {
            AnalyticsRepository.getInstance().postEvent(HighlightEvents.fallbackClick())
            openRecommendationList(0, getString(R.string.other_apps_by_hmd_title))
        }
        section.actionButton.setOnClickListener { action() }

        with(section.list) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            addHorizontalDivider(R.drawable.recommendation_divider)
        }
        section.root.isVisible = true
    }

    /**
     * The render methods differ only in the section used, the title string and the type code
     * passed on: 0 for ads, 1 for trending, 2 for featured and 3 for games.
     */
    private fun renderTrendingRecommendations(items: List<Recommendation>) {
        val recommendationsAdapter = HighlightsAdapter(true) { HighlightsAdapter.openStoreLink(it, requireContext()) }
        val section = binding.footerSection
        section.message.text = this@AppHighlightsMainFragment.getString(R.string.trending_apps_title)

        val action = { openRecommendationList(1, getString(R.string.trending_apps_title)) }
        section.actionButton.setOnClickListener { action() }

        with(section.list) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendationsAdapter
            addHorizontalDivider(R.drawable.recommendation_divider)
        }
        section.root.isVisible = true
        recommendationsAdapter.setItems(items)
    }

    private fun renderFeaturedRecommendations(items: List<Recommendation>) {
        val recommendationsAdapter = HighlightsAdapter(true) { HighlightsAdapter.openStoreLink(it, requireContext()) }
        val section = binding.middleSection
        section.message.text = this@AppHighlightsMainFragment.getString(R.string.premium_content_title)

        val action = { openRecommendationList(2, getString(R.string.premium_content_title)) }
        section.actionButton.setOnClickListener { action() }

        with(section.list) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendationsAdapter
            addHorizontalDivider(R.drawable.recommendation_divider)
        }
        section.root.isVisible = true
        recommendationsAdapter.setItems(items)
    }

    private fun renderGameRecommendations(items: List<Recommendation>) {
        val recommendationsAdapter = HighlightsAdapter(true) { HighlightsAdapter.openStoreLink(it, requireContext()) }
        val section = binding.bottomSection
        section.message.text = this@AppHighlightsMainFragment.getString(R.string.category_games)

        val action = { openRecommendationList(3, getString(R.string.category_games)) }
        section.actionButton.setOnClickListener { action() }

        with(section.list) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendationsAdapter
            addHorizontalDivider(R.drawable.recommendation_divider)
        }
        section.root.isVisible = true
        recommendationsAdapter.setItems(items)
    }

    /**
     * Packs the row's type code and title into the navigation arguments, then leaves the actual
     * navigation call to navigateIfDifferent with the list action id.
     */
    private fun openRecommendationList(type: Int, title: String) {
        val controller = findNavController()
        val bundle = Bundle().apply {
            putInt(KEY_TYPE, type)
            putString(KEY_TITLE, title)
        }
        controller.navigateIfDifferent(R.id.action_appHighlightsFragment_to_recommendationListFragment, bundle)
    }

    /**
     * Argument names under which openRecommendationList stores the type code and title.
     */
    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_TITLE = "title"
    }
}

/*
 * Shows highlights as pages of a ViewPager2, with tabs that act only as page indicators, and
 * advances to the next page six seconds after each page selection, wrapping from the last page to
 * the first. The view model's LiveData fills HighlightAdapter, and each page selection does three
 * things: it posts a show event unless this is the subscription slider, records the position for
 * state saving and restarts the timer. The timer runs only between onResume and onPause, while the
 * binding exists only between onViewCreated and onDestroyView. Card clicks come back through
 * HighlightAdapter.Listener and are passed to CtaHandler.
 */
package com.peldeto.support.features.carousel.ui

import app.highlight.analytics.HighlightAnalytics
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import ui.binding.PagerTabsBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.features.carousel.viewmodel.HighlightViewModel
import com.peldeto.support.utils.CtaHandler
import org.koin.androidx.viewmodel.ext.android.viewModel

class CarouselFragment : Fragment(R.layout.pager_tabs), HighlightAdapter.Listener {

    companion object

    private val viewModel: HighlightViewModel by viewModel()
    /**
     * The adapter is created with the fragment rather than with the view, so it keeps its items
     * across view recreation and is reattached in onViewCreated.
     */
    private val adapter = HighlightAdapter(this)
    private var binding: PagerTabsBinding? = null
    private var tabMediator: TabLayoutMediator? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is used so that removeCallbacks can cancel exactly the pending
     * tick.
     */
    private val autoScrollRunnable = Runnable { onAutoScrollTick() }
    private var currentPosition = 0
    private var isSubscriptionSlider = false

    /**
     * Throws if it is called outside the window between onViewCreated and onDestroyView.
     */
    private fun requireBinding() = binding!!
    /**
     * postDelayed adds a new post and does not replace any earlier one, so onPageSelected removes
     * the pending tick before calling this.
     */
    private fun scheduleNextSlide() = handler.postDelayed(
        autoScrollRunnable,
        6000L
    )

    private fun removeAutoScrollCallbacks() = handler.removeCallbacks(autoScrollRunnable)
    /**
     * Tabs are not clickable, so tapping an indicator does not change the page.
     */
    private fun disableTabClickable(tab: TabLayout.Tab, i: Int) {
        tab.view.isClickable = false
    }

    private fun showNextPage() {
        // Wraps around at the end, for example with 3 items: current 2 gives 3 >= 3, so the next
        // page is 0, while current 0 gives 1.
        val nextPosition = if (requireBinding().pager.currentItem + 1 >= adapter.itemCount) 0 else requireBinding().pager.currentItem + 1
        requireBinding().pager.setCurrentItem(nextPosition, true)
    }

    private fun onAutoScrollTick() {
        // If the fragment has no view, we shouldn't animate
        if (view == null) return
        showNextPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Check if it's a subscription slide
        isSubscriptionSlider = arguments?.getBoolean("isSubscriptionSlider") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PagerTabsBinding.bind(view)
        requireBinding().pager.adapter = adapter
        requireBinding().pager.setPageTransformer(CarouselPageTransformer())
        // The mediator creates one tab per page and keeps them in sync with the pager until it is
        // detached in onDestroyView.
        tabMediator = TabLayoutMediator(requireBinding().tabs, requireBinding().pager) { tab, position ->
            disableTabClickable(tab, position)
        }
        tabMediator?.attach()

        // When we slide, this is the order of the events: analytics>position>autoslide
        requireBinding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val highlightId = adapter.getHighlightId(position)
                if (!isSubscriptionSlider && highlightId != null) {
                    AnalyticsRepository.instance().postEvent(HighlightAnalytics.highlightItemShow(highlightId))
                }
                currentPosition = position
                // Cancelling before rescheduling keeps at most one tick pending from this path, so
                // a manual swipe restarts the full six-second countdown.
                removeAutoScrollCallbacks()
                scheduleNextSlide()
                super.onPageSelected(position)
            }
        })

        // Observe and show the highlights
        viewModel.getHighlights(isSubscriptionSlider).observe(viewLifecycleOwner) { highlights ->
            if (highlights.isNotEmpty()) {
                // The indicator tabs are shown only when there is more than one highlight;
                // otherwise they keep the visibility the layout gives them.
                if (highlights.size > 1) requireBinding().tabs.visibility = View.VISIBLE
                adapter.submitHighlights(highlights)
                // The saved position is restored only after the items are submitted, so the pager
                // has pages to move to. Because savedInstanceState is captured here, every later
                // emission jumps back to that same position.
                if (savedInstanceState != null) {
                    val position = savedInstanceState.getInt("current_item_position")
                    requireBinding().pager.setCurrentItem(position, false)
                }
                // This slider event is posted on every non-empty emission, not only the first.
                if (!isSubscriptionSlider) AnalyticsRepository.instance().postEvent(HighlightAnalytics.highlightSliderShow())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the last selected page, which onViewCreated restores once highlights arrive.
        outState.putInt("current_item_position", currentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator is detached and the pager's adapter is cleared before the binding is
        // dropped, so the long-lived adapter holds no link to the destroyed view.
        tabMediator?.detach()
        tabMediator = null
        requireBinding().pager.adapter = null
        binding = null
    }
    override fun onResume() {
        super.onResume()
        // If there are no slides, we will never auto scroll
        if (adapter.itemCount == 0) return
        scheduleNextSlide()
    }

    override fun onPause() {
        super.onPause()
        // Stops auto-scrolling while the fragment is paused; onResume schedules it again.
        removeAutoScrollCallbacks()
    }
    // Handle clicks for videos in the CTA.
    override fun onVideoClick(highlight: Highlight) {
        // Analytics events are skipped for the subscription slider, but the action is still
        // handled.
        if (!isSubscriptionSlider) AnalyticsRepository.instance().postEvent(HighlightAnalytics.highlightVideoClick(highlight.id))
        // The adapter routes clicks here only when video is non-null and not blank.
        CtaHandler.handleAction(highlight.video ?: "", requireContext(), findNavController())
    }

    // Handle clicks for actions in the CTA.
    override fun onActionClick(highlight: Highlight) {
        if (!isSubscriptionSlider) AnalyticsRepository.instance().postEvent(HighlightAnalytics.highlightItemClick(highlight.id))
        CtaHandler.handleAction(highlight.action, requireContext(), findNavController())
    }
}

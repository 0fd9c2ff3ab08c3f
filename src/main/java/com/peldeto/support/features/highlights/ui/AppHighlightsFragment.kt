/*
 * Shows a horizontal card of app recommendations with native ads mixed in, plus a button that
 * navigates to the full highlights tab. When recommendations arrive, the ads that AdLoaderService
 * already holds are inserted at positions 2, 7, 12 and so on, and a delayed single-ad load is
 * started. Each newly loaded ad is placed at nextAdPosition, and another load is scheduled while
 * fewer than five ads are held. refreshJob holds the pending load and is cancelled in onPause.
 */
package com.peldeto.support.features.highlights.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.highlights.network.AdLoaderService
import com.peldeto.support.ui.views.addHorizontalDivider
import com.peldeto.support.utils.Logger
import analytics.HighlightEvents
import viewmodel.HighlightsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.CardItemBinding

class AppHighlightsFragment : Fragment(R.layout.app_highlights_card) {

    private var binding: CardItemBinding? = null

    private val viewModel: HighlightsViewModel by viewModel()

    private val adLoaderService: AdLoaderService by inject()
    /**
     * Slot for the next freshly loaded ad; it starts at 2 and steps by 5.
     */
    private var nextAdPosition = 2

    private var refreshJob: Job? = null

    private val requireBinding get() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter while binding is still set, because once binding is null
        // requireBinding throws.
        requireBinding.list.adapter = null
        binding = null
    }

    override fun onPause() {
        refreshJob?.cancel()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CardItemBinding.bind(view)

        requireBinding.actionButton.setOnClickListener(this::onSeeAllClicked)

        val adapter = HighlightsAdapter(true) { recommendation ->
            HighlightsAdapter.openStoreLink(recommendation, requireContext())
        }

        requireBinding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter

            addHorizontalDivider(R.drawable.recommendation_divider)
        }

        viewModel.recommendations.observe(viewLifecycleOwner) { list ->

            if (list.isNotEmpty()) {

                // Copies the list into a mutable list typed Any so that ad objects can be inserted
                // beside recommendations.
                val data: MutableList<Any> = list.asSequence().filterIsInstance<Any>().toMutableList()

                var position = 2

                for (item in adLoaderService.getAds()) {
                    // Skips any ad whose slot lies past the end of the list. With 4
                    // recommendations the first ad goes to slot 2 and the list grows to 5, so slot
                    // 7 and every later slot are skipped.
                    if(position > data.size) continue

                    Logger.warn("Ad", "Adding")
                    data.add(position, item)

                    position += 5
                }

                refreshJob = launchGetAd()

                adapter.setItems(data)

                requireBinding.root.visibility = View.VISIBLE
            }
        }

        adLoaderService.getNewAd().observe(viewLifecycleOwner, { ad ->
            Logger.warn("Ad", "Adding")
            adapter.setAd(ad, nextAdPosition)
            nextAdPosition += 5

            // fewer than five ads loaded so far, load another one
            if(adLoaderService.getAds().size < 5) refreshJob = launchGetAd()
        })
    }


    private fun onSeeAllClicked(view: View) {
        AnalyticsRepository.getInstance().postEvent(HighlightEvents.seeAllEvent())
        view.findNavController().navigate(R.id.action_tabMore_to_tabHighlights)
    }

    private fun launchGetAd() : Job
    {
        return lifecycleScope.launch(Dispatchers.Default) {
            whenCreated {
                // Waits one second before requesting one more ad, and runs only while the
                // lifecycle is at least CREATED.
                delay(1000)
                adLoaderService.asyncLoader(1)
            }
        }
    }
}

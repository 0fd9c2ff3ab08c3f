/*
 * Shows a full-size list of app recommendations chosen by the integer "type" argument, and passes
 * a tapped item to HighlightsAdapter.openStoreLink. onViewCreated attaches one adapter to a
 * vertical RecyclerView, then observes the view model's matching source with the view lifecycle
 * and hands each emitted list to the adapter.
 */
package com.peldeto.support.features.highlights.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentAppHighlightsDetailBinding
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import viewmodel.HighlightsViewModel

class AppHighlightsDetailFragment : ToolbarFragment(R.layout.fragment_app_highlights_detail) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewManager: RecyclerView.LayoutManager
    private val binding by viewBinding(FragmentAppHighlightsDetailBinding::bind)
    /**
     * Built with the fragment, before any view exists; the click lambda calls requireContext only
     * when an item is tapped, so the fragment must still be attached then.
     */
    private val adapter: HighlightsAdapter = HighlightsAdapter(compactLayout = false,
        onItemClicked = { recommendation ->
            HighlightsAdapter.openStoreLink(recommendation, requireContext())
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewManager = LinearLayoutManager(requireContext())
        recyclerView = binding.recommendationsViewDetails.apply {
            setHasFixedSize(false)
            layoutManager = viewManager
            adapter = this@AppHighlightsDetailFragment.adapter
        }
        // The "type" argument selects which recommendation list is shown; unknown types show nothing.
        val type = arguments?.getInt("type", 0)
        (when (type) {
            // A bundle without the key yields 0 and so list 0, but missing arguments give a null
            // type, which falls to the else branch.
            0 -> getViewModel<HighlightsViewModel>().recommendationsType0()
            1 -> getViewModel<HighlightsViewModel>().recommendationsType1()
            2 -> getViewModel<HighlightsViewModel>().recommendationsType2()
            3 -> getViewModel<HighlightsViewModel>().recommendationsType3()
            else -> null
        })?.observe(viewLifecycleOwner) { recommendations ->
            adapter.setItems(recommendations)
        }
    }

    companion object
}

/*
 * Lists FAQ items in a vertical RecyclerView and opens the detail screen for a tapped item,
 * passing the item's code as the navigation argument. Items come from the same faq-graph-scoped
 * view model that the detail screen reads. The binding exists only between onViewCreated and
 * onDestroyView, while the adapter belongs to the fragment and is attached again each time the
 * view is created.
 */
package com.peldeto.support.features.faq.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.faq.FaqAnalytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.faq.viewmodel.FAQViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.utils.navigateIfDifferent
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel
import ui.binding.RecyclerScreenBinding

class FAQFragment : ToolbarFragment(R.layout.screen_recycler) {

    private val viewModel: FAQViewModel by koinNavGraphViewModel(R.id.faq)
    private var binding: RecyclerScreenBinding? = null
    private val adapter = QAAdapter { item ->
        AnalyticsRepository.getInstance().postEvent(FaqAnalytics.trackItemTap(item.code))
        val action = FaqFragmentDirections.actionFaqToFaqDetails(item.code)
        findNavController().navigateIfDifferent(action)
    }

    /**
     * The adapter outlives the view, so it is detached from the recycler before the binding is
     * dropped, leaving it with no link to the old RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.recycler.adapter = null
        binding = null
    }

    /**
     * Posted on every resume, so coming back from the detail screen counts as another view.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsRepository.getInstance().postEvent(FaqAnalytics.trackScreenView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RecyclerScreenBinding.bind(view)
        binding!!.recycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@FAQFragment.adapter
        }
        viewModel
            .getFaqItems()
            .observeOnce(viewLifecycleOwner) { faqItems ->
                adapter.setItems(faqItems)
            }
    }
}

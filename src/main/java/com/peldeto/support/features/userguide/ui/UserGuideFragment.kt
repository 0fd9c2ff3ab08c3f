/*
 * Shows the list of user guide categories for this device and opens the topics screen for the
 * tapped category. onViewCreated binds the header and recycler views, puts the device model into
 * the subtitle and fills the adapter from the view model's user guide data. The view model is
 * scoped to the userGuideFragment navigation graph, so screens that use the same scope share this
 * instance and its loaded data.
 */
package com.peldeto.support.features.userguide.ui

import analytics.userguide.UserGuideAnalytics
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.userguide.viewmodel.UserGuideViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.utils.navigateIfDifferent
import ui.binding.HeaderRecyclerBinding
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel

class UserGuideFragment : ToolbarFragment(R.layout.fragment_user_guide) {

    private val viewModel: UserGuideViewModel by koinNavGraphViewModel(R.id.userGuideFragment)

    private var _binding: HeaderRecyclerBinding? = null

    // Only valid between onViewCreated and onDestroyView
    private val binding get() = _binding!!

    /**
     * Built when the fragment is constructed, so it lives longer than any single view; a tap
     * passes the category's remoteId as the navigation argument.
     */
    private val adapter = UserGuideCategoryAdapter2 { category ->
        navigateIfDifferent(
            findNavController(),
            UserGuideFragmentDirections.actionUserGuideFragmentToUserGuideTopicsFragment(category.remoteId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter from the old RecyclerView; this must come before
        // clearing _binding, because binding throws once it is null.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the topics screen logs another screen view.
        AnalyticsRepository.instance.postEvent(UserGuideAnalytics.screenViewUserGuide())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = HeaderRecyclerBinding.bind(view)
        binding.apply {
            // Build.MODEL fills the format argument of the title string.
            header.subtitle.setText(getString(R.string.device_user_guide_title, Build.MODEL))
            recyclerView.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@UserGuideFragment.adapter
            }
        }

        // Any response other than Optional.Some is ignored, which leaves the list empty.
        viewModel.userGuidesLiveData.observeOnce(viewLifecycleOwner) { response ->
            when (response) {
                is Optional.Some -> adapter.setCategories(response.value.categories)
                else -> Unit
            }
        }
    }
}

/*
 * Shows the topics of one user guide category, chosen by the remoteId navigation argument, and
 * opens the details screen for the tapped topic. It uses the same navigation-graph-scoped view
 * model as the category screen, so it reads that screen's data. The adapter and topics are filled
 * once the category LiveData emits. The category name is set as the header title at the same time.
 */
package com.peldeto.support.features.userguide.ui

import analytics.userguide.UserGuideAnalytics
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.userguide.viewmodel.UserGuideViewModel
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.utils.navigateIfDifferent
import ui.binding.HeaderListBinding
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel

class UserGuideTopicsFragment : ToolbarFragment(R.layout.fragment_list) {
	private val viewModel: UserGuideViewModel by koinNavGraphViewModel(R.id.userGuideFragment)

	private val args by navArgs<UserGuideTopicsFragmentArgs>()

	private var _binding: HeaderListBinding? = null

	// Only valid between onViewCreated and onDestroyView
	private val binding get() = _binding!!

	/**
	 * Posting the tap event is wrapped so that an exception is only reported to Crashlytics along
	 * with the topic code. Navigation to the details screen then runs whether or not the event was
	 * posted.
	 */
	private val adapter = UserGuideTopicAdapter { topic ->
		try {
			AnalyticsRepository.instance.postEvent(UserGuideAnalytics.userGuideItemTap(topic.code))
		} catch (e: Exception) {
			FirebaseCrashlytics.getInstance().apply {
				recordException(e)
				log("Failed at getting topic: ${topic.code}")
			}
		}
		navigateIfDifferent(
			findNavController(),
			UserGuideTopicsFragmentDirections.actionUserGuideTopicsFragmentToUserGuideDetailsFragment(topic.remoteId)
		)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clears the adapter before the binding, for the same reason as on the category screen.
		binding.list.adapter = null
		_binding = null
	}

	override fun onResume() {
		super.onResume()
		AnalyticsRepository.instance.postEvent(UserGuideAnalytics.screenViewUserGuide())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		_binding = HeaderListBinding.bind(view)
		binding.list.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(requireContext())
			adapter = this@UserGuideTopicsFragment.adapter
		}

		// A null category sets neither the topics nor the title, so the list stays empty.
		viewModel.userGuideCategoryLiveData(args.remoteId)
			.observeOnce(viewLifecycleOwner) { category ->
				category?.let {
					adapter.setTopics(it.topics)
					binding.topHeader.title.setText(it.name.name)
				}
			}
	}
}

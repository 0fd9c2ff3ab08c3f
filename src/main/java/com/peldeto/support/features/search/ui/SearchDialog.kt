/*
 * Shows a full-screen search dialog that sends typed text to SearchViewModel and lists the
 * results. Each text change stores the query and calls viewModel.search. Each observed
 * SearchResult is rebuilt by createSearchItemList into one ordered list: an FAQ heading and its
 * items, a user guide heading and its items, matching app sections, then the not-found and
 * community entries. The headings, fixed entries and app sections are built in onViewCreated, so
 * they must exist before any result arrives. Selecting an entry logs analytics and navigates, and
 * FAQ and user guide choices also close the dialog.
 */
package com.peldeto.support.features.search.ui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentSearchDialogBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.faq.analytics.FaqEvents
import com.peldeto.support.features.search.analytics.events.SearchEvents
import com.peldeto.support.features.search.model.FAQItem
import com.peldeto.support.features.search.model.SearchItem
import com.peldeto.support.features.search.model.SearchResult
import com.peldeto.support.features.search.model.StaticItem
import com.peldeto.support.features.search.model.UserGuideItem
import com.peldeto.support.features.search.viewmodel.SearchViewModel
import com.peldeto.support.features.userguide.analytics.events.UserGuideEvents
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class SearchDialog : DialogFragment() {

  private val viewModel: SearchViewModel by viewModel()
  private val binding by viewBinding(FragmentSearchDialogBinding::bind)
  /**
   * Holds the fixed app sections that are matched by title against the query, and is set once the
   * activity is available in onViewCreated.
   */
  private lateinit var activities: MutableList<StaticItem>
  private lateinit var ugHeading: StaticItem
  private lateinit var faqHeading: StaticItem
  private lateinit var notFound: StaticItem
  private lateinit var community: StaticItem
  private lateinit var searchString: String

  /**
   * Builds one clickable entry per app section, and each entry logs its own selection event before
   * navigating to its destination.
   */
  private fun createActivitySearchList(activity: Activity): MutableList<StaticItem> {
    return mutableListOf(
      StaticItem(activity.applicationContext.getString(R.string.chat_title)) {
        AnalyticsRepository.getInstance().logEvent(SearchEvents.chatSelected())
        ActivityUtils.runWithActivity(activity) {
          findNavController().navigate(R.id.chatFragment)
        }
      },
      StaticItem(activity.applicationContext.getString(R.string.device_monitor_title)) {
        AnalyticsRepository.getInstance().logEvent(SearchEvents.deviceMonitorSelected())
        findNavController().navigate(R.id.deviceMonitoringFragment)
      },
      StaticItem(activity.applicationContext.getString(R.string.nearest_care_center_title)) {
        AnalyticsRepository.getInstance().logEvent(SearchEvents.careCenterSelected())
        findNavController().navigate(R.id.careCenterFragment)
      },
      StaticItem(activity.applicationContext.getString(R.string.warranty_insurance_launcher_title)) {
        AnalyticsRepository.getInstance().logEvent(SearchEvents.warrantyInsuranceSelected())
        findNavController().navigate(R.id.warrantyInsuranceFragment)
      },
      StaticItem(activity.applicationContext.getString(R.string.app_highlights_title)) {
        AnalyticsRepository.getInstance().logEvent(SearchEvents.appHighlightsSelected())
        findNavController().navigate(R.id.appHighlightsMainFragment)
      }
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The style is set in onCreate because it has to be in place before the dialog is created.
    setStyle(STYLE_NORMAL, R.style.BaseTheme_Dialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Makes the dialog fill the screen over a transparent background and asks for the soft
    // keyboard to show at once.
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.window?.apply {
      setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      setBackgroundDrawableResource(android.R.color.transparent)
      setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
    return inflater.inflate(R.layout.fragment_search_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Built here rather than at construction because they need a context. createSearchItemList
    // reads them on every result.
    ugHeading = StaticItem(requireContext().getString(R.string.user_guide_title))
    faqHeading = StaticItem(requireContext().getString(R.string.faq_title))
    notFound = StaticItem(requireContext().getString(R.string.search_not_found_title))
    // The community entry is not highlighted. Any failure in its navigation is recorded to
    // Crashlytics instead of escaping the click.
    community = StaticItem(requireContext().getString(R.string.search_try_community), {
      AnalyticsRepository.getInstance().logEvent(SearchEvents.communitySelected())
      try {
        findNavController().navigate(R.id.communityFragment)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
      }
    }, highlight = false)

    val activity = requireActivity()
    activities = createActivitySearchList(activity)

    binding.closeButton.setOnClickListener { dismiss() }
    binding.searchInput.apply {
      // open keyboard as soon as dialog is opened
      requestFocus()

      addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
        // Every change runs a new search. The text is kept in searchString so createSearchItemList
        // can match app sections against the same query.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          searchString = s.toString()
          viewModel.search(searchString)
        }
      })
    }

    val adapter = SearchAdapter()

    binding.searchResultList.apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(requireContext())
      this.adapter = adapter
    }

    // Observing with viewLifecycleOwner ties the observer to the view's lifetime. Each emission
    // replaces the whole adapter list.
    viewModel.getSearchResults().observe(viewLifecycleOwner, Observer { result ->
      val list = createSearchItemList(result)
      adapter.submitList(list)
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun createSearchItemList(result: SearchResult): List<SearchItem> {
    val list = mutableListOf<SearchItem>()

    // A heading is added only when its group has items, so empty groups leave no stray title.
    if (result.faqItems.isNotEmpty()) {
      list.add(faqHeading)
    }
    // Each FAQ result becomes an item carrying its id, and clicking it opens that FAQ.
    result.faqItems.map { searchItem ->
      list.add(FAQItem(searchItem.title, { navigateToFaq(searchItem.id) }, searchItem.id))
    }

    if (result.userGuides.isNotEmpty()) {
      list.add(ugHeading)
    }
    result.userGuides.map { searchItem ->
      list.add(
        UserGuideItem(
          searchItem.title,
          { navigateToUserGuide(searchItem.id) },
          searchItem.id
        )
      )
    }

    // App sections are matched only for queries of three or more characters, ignoring case. For
    // example "cha" may match the chat title, but "ch" adds no sections.
    if (searchString.length > 2) {
      activities.forEach { staticItem ->
        if (staticItem.title.lowercase(Locale.getDefault())
            .contains(searchString.lowercase(Locale.getDefault()))
        ) {
          list.add(staticItem)
        }
      }
    }

    // The not-found and community entries are always appended last, even when results exist, so
    // the user always has a way onward.
    list.add(notFound)

    list.add(community)

    return list
  }

  /**
   * apply logs the search selection and the FAQ open event on the repository. let then navigates
   * with the id as "faqId" and closes the dialog.
   */
  private fun navigateToFaq(faqId: String) = AnalyticsRepository.getInstance().apply {
    logEvent(SearchEvents.faqSelected(faqId))
    logEvent(FaqEvents.faqOpened(faqId))
  }.let {
    findNavController().navigate(R.id.FAQFragment, bundleOf("faqId" to faqId))
    dismiss()
  }

  /**
   * Logs both selection events for the topic first, then opens its details with the id passed as
   * "topic_id".
   */
  private fun navigateToUserGuide(topicId: String) = AnalyticsRepository.getInstance().apply {
    logEvent(SearchEvents.userGuideSelected(topicId))
    logEvent(UserGuideEvents.topicOpened(topicId))
  }.let {
    // The dialog's action enters the user guide graph, whose view model the details share; inside
    // it the same id is the topic's details.
    findNavController().navigate(R.id.userGuideDetailsFragment)
    findNavController().navigate(R.id.userGuideDetailsFragment, bundleOf("topic_id" to topicId))
    // The dialog is dismissed only after both navigations have been issued.
    dismiss()
  }
}

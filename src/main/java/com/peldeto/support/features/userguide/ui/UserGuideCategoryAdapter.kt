/*
 * Shows user guide categories as cards in a RecyclerView, each card holding a nested list of its
 * topics that expands or collapses on tap. updateCategories replaces the data and rebinds every
 * card. onBindViewHolder gives each card a fresh TopicListAdapter and expands only the card whose
 * topics contain the code held by SelectedUserGuideViewModel. Tapping a topic stores its code in
 * that view model, tracks an analytics event and navigates to the details screen with the topic's
 * remoteId, so a later bind expands that topic's category.
 */
package com.peldeto.support.features.userguide.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.userguide.analytics.UserGuideAnalyticsMapper
import com.peldeto.support.features.userguide.viewmodel.SelectedUserGuideViewModel
import com.peldeto.support.features.userguide.viewmodel.UserGuideViewModel
import com.peldeto.support.features.userguide.model.UserGuideCategory
import com.peldeto.support.features.userguide.model.UserGuideTopic
import com.peldeto.support.ui.views.ExpandedListView
import com.peldeto.support.utils.safeNavigate

class UserGuideCategoryAdapter(
    context: Context,
    userGuideViewModel: UserGuideViewModel,
    private val selectedUserGuideViewModel: SelectedUserGuideViewModel
) : RecyclerView.Adapter<UserGuideCategoryAdapter.CategoryViewHolder>() {

    /**
     * Empty until updateCategories is called, so the list shows no cards at first.
     */
    private var categories: List<UserGuideCategory> = ArrayList()

    fun updateCategories(newCategories: List<UserGuideCategory>) {
        // Keeps its own copy, so later changes to the caller's list do not reach the adapter
        // before the next update.
        this.categories = newCategories.toList()
        // Everything is rebound because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val topics = categories[position].topics
        holder.titleView.text = categories[position].name.name
        // A new topic adapter is set on every bind because holders are reused for other
        // categories.
        holder.topicList.adapter = TopicListAdapter(holder.topicList, this, topics)

        // Shows the topic list and divider and turns the arrow to 270 degrees; collapse hides both
        // with GONE and turns it back to 90.
        fun expand() {
            holder.card.findViewById<ExpandedListView>(R.id.user_guide_topic_list).visibility = View.VISIBLE
            holder.card.findViewById<View>(R.id.user_guide_category_divider).visibility = View.VISIBLE
            (holder.card.findViewById<View>(R.id.user_guide_expand) as ImageView).animate().rotation(270f).start()
        }
        fun collapse() {
            holder.card.findViewById<ExpandedListView>(R.id.user_guide_topic_list).visibility = View.GONE
            holder.card.findViewById<View>(R.id.user_guide_category_divider).visibility = View.GONE
            (holder.card.findViewById<View>(R.id.user_guide_expand) as ImageView).animate().rotation(90f).start()
        }

        // Open the category that holds the currently selected topic
        if (topics.any { it.code == selectedUserGuideViewModel.getSelectedTopic() }) expand() else collapse()

        // The open state is read from the list's visibility rather than stored, so a reused holder
        // starts from the state chosen during binding.
        holder.card.setOnClickListener {
            val isExpanded =
                holder.card.findViewById<ExpandedListView>(R.id.user_guide_topic_list).visibility == View.VISIBLE
            if (isExpanded) collapse()
            else expand()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.support_user_guide_category, parent, false)
        return CategoryViewHolder(view)
    }

    /**
     * Holds the outer adapter only to reach selectedUserGuideViewModel when a topic is tapped.
     */
    private class TopicListAdapter(
        private val listView: ExpandedListView,
        private val adapter: UserGuideCategoryAdapter,
        private val topics: List<UserGuideTopic>
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return topics.size
        }

        override fun getItem(position: Int): Any {
            return topics[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * convertView is not reused, so every call inflates a new row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view =
                LayoutInflater.from(listView.context).inflate(R.layout.support_user_guide_topic, parent, false)
            view.findViewById<TextView>(R.id.topic_title)?.text = topics[position].name
            view.setOnClickListener {
                // Any exception from selecting, tracking or navigating is recorded to Crashlytics
                // instead of crashing the app.
                try {
                    val topic = topics[position]
                    adapter.selectedUserGuideViewModel.setSelectedTopic(topic.code)
                    AnalyticsRepository.get().trackEvent(UserGuideAnalyticsMapper.mapUserGuideTopic(topic.code))
                    val navController = listView.findNavController()
                    val state = Bundle().apply {
                        // The details screen receives the topic's remoteId under the "topic_id"
                        // key, not its code.
                        putString("topic_id", topic.remoteId)
                    }
                    navController.safeNavigate(
                        R.id.action_userGuideFragment_to_userGuideDetailsFragment,
                        state
                    )
                } catch (e: Exception) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(e)
                    crashlytics.log("Failed at getting topic: ${topics[position].code}")
                }
            }
            return view
        }

    }

    /**
     * card is the inflated root, used both for lookups and as the tap target.
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card = view
        val titleView: TextView = view.findViewById(R.id.user_guide_card_title)
        val topicList: ExpandedListView = view.findViewById(R.id.user_guide_topic_list)
    }
}

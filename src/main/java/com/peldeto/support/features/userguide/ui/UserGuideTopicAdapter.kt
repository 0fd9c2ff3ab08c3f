/*
 * Lists user guide topics in a RecyclerView, using the same item layout as the category list and
 * showing each topic's name. The caller gives a click callback. setTopics swaps the whole list and
 * rebinds every row. Each bind attaches a listener for that row's topic.
 */
package com.peldeto.support.features.userguide.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.userguide.model.UserGuideTopic

class UserGuideTopicAdapter(
    private val onItemClicked: (UserGuideTopic) -> Unit
) : RecyclerView.Adapter<UserGuideTopicAdapter.TopicViewHolder>() {

    private val topics = mutableListOf<UserGuideTopic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_guide_topic_item, parent, false)

        return TopicViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val currentTopic = topics[position]
        holder.bind(currentTopic)

        // Capturing currentTopic, not position, keeps each click tied to the topic bound at that
        // moment, even after the row is recycled.
        holder.itemView.setOnClickListener { onItemClicked(currentTopic) }
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the passed list are
     * not shown until this is called again. An empty list clears the view.
     */
    fun setTopics(data: List<UserGuideTopic>) {
        topics.clear()
        topics.addAll(data)
        notifyDataSetChanged()
    }

    inner class TopicViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val titleView = rootView.findViewById<TextView>(R.id.txtTitle)!!

        fun bind(topic: UserGuideTopic) {
            titleView.text = topic.name
        }
    }
}

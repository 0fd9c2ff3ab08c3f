/*
 * Shows user guide categories in a RecyclerView, one row per category, and passes tapped
 * categories to the caller's callback. Rows reuse the topic item layout and show only a title.
 * setCategories replaces the backing list and redraws all rows. Each bind sets the title and a
 * click listener for that row's category.
 */
package com.peldeto.support.features.userguide.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.userguide.model.UserGuideCategory

class UserGuideCategoryAdapter2(private val onItemClicked: (UserGuideCategory) -> Unit) :
    RecyclerView.Adapter<UserGuideCategoryAdapter2.CategoryViewHolder>() {

    private var categories: MutableList<UserGuideCategory> = mutableListOf()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.user_guide_topic_item, parent, false)
        return CategoryViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.bind(category)

        // The listener is set again on every bind, so a recycled row reports the category it now
        // shows, not one from an earlier position.
        holder.itemView.setOnClickListener { onItemClicked(category) }
    }

    fun setCategories(newCategories: List<UserGuideCategory>) {
        categories.clear()
        categories.addAll(newCategories)
        // The whole list is replaced, so every row is rebound, even when the new list matches the
        // old one.
        notifyDataSetChanged()
    }

    inner class CategoryViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * If the inflated layout has no txtTitle view, the !! throws while the holder is being
         * created.
         */
        private val titleView: TextView = rootView.findViewById(R.id.txtTitle)!!

        fun bind(item: UserGuideCategory) {
            titleView.text = item.name.name
        }
    }
}

/*
 * Shows a list of apps in a RecyclerView, one icon and one label per row, and passes a tapped
 * row's package name to the ItemClickListener it was built with. The whole list is replaced
 * through updateItems, after which every row is rebound from the adapter's own copy.
 */
package com.peldeto.support.features.devicemonitor.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.devicemonitor.model.UsageListItem

class UsageAdapter(
    private val listener: ItemClickListener
) : RecyclerView.Adapter<UsageAdapter.ItemViewHolder>() {
    /**
     * Filled only by updateItems; the elements are copied in, so later changes to the caller's
     * list don't reach the rows.
     */
    private val items = mutableListOf<UsageListItem>()

    class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_title)!!
        val icon: ImageView = view.findViewById(R.id.item_icon)!!
        val container: ConstraintLayout = view.findViewById(R.id.container)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.one_icon_one_text, parent, false)
        return ItemViewHolder(view)
    }

    fun updateItems(updatedItems: List<UsageListItem>) {
        items.clear()
        items.addAll(updatedItems)
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        holder.icon.setImageDrawable(item.icon)
        // The lambda captures this row's item, so a recycled holder gets a new listener for its
        // current package on each bind.
        holder.container.setOnClickListener { listener.openAppDetails(item.packageName) }
    }

    override fun getItemCount() = items.size

    interface ItemClickListener {
        fun openAppDetails(packageName: String)
    }
}

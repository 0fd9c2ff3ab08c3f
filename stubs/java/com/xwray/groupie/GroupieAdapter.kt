// Stand-in for Groupie's GroupieAdapter (com.github.lisawray.groupie), which no registry serves.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import group.ListItem
import item.ViewItem

/** Shows the items of its groups one after another; a group's change redraws the list. */
open class GroupieAdapter : RecyclerView.Adapter<GroupieAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val groups = mutableListOf<ListItem>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun update(newGroups: Collection<ListItem>) {
        groups.clear()
        newGroups.forEach { add(groups.size, it) }
        notifyDataSetChanged()
    }

    fun add(index: Int, group: ListItem) {
        groups.add(index, group)
        group.registerGroupDataObserver { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.sumOf { it.getItemCount() }

    private fun itemAt(position: Int): ViewItem<*> {
        var rest = position
        for (group in groups) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("No item at $position")
    }

    override fun getItemViewType(position: Int): Int = itemAt(position).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = itemAt(position)
        // As in Groupie, the adapter's listener is set first, so an item may replace it when bound.
        holder.itemView.setOnClickListener { view -> onItemClickListener?.onItemClick(item, view) }
        item.bindView(holder.itemView, position)
    }
}

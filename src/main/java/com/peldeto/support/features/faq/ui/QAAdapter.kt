/*
 * Shows QAItem rows in a RecyclerView, each displaying only its question, and reports taps to the
 * constructor's callback. setItems swaps the whole backing list and rebinds everything;
 * onBindViewHolder then fills each inflated row and wires its click listener.
 */
package com.peldeto.support.features.faq.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ImageTextBinding
import com.peldeto.support.features.faq.model.QAItem

class QAAdapter(private val onItemClicked: (QAItem) -> Unit) : RecyclerView.Adapter<QAAdapter.QAViewHolder>() {

    private val items = ArrayList<QAItem>()

    /**
     * Copies newItems, so later edits to the caller's list stay hidden until the next call; an
     * empty list clears all rows.
     */
    fun setItems(newItems: List<QAItem>) {
        items.clear()
        items.addAll(newItems)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageTextBinding.inflate(inflater, parent, false)

        return QAViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: QAViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // Reset on each bind so a recycled holder reports the item it currently shows.
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }

    inner class QAViewHolder(private val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: QAItem) {
            binding.text.setText(item.question)
        }
    }
}

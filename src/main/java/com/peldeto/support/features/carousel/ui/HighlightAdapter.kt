/*
 * Binds a list of Highlight items to card_item pages: headline and body are trimmed, the image is
 * loaded with Coil, and the floating button becomes either a play button or a link button. A play
 * button appears when the highlight has a non-blank video, a link button otherwise. Button taps
 * are reported to the Listener together with the highlight bound at that moment. The whole list is
 * replaced at once by submitHighlights, which rebinds every page.
 */
package com.peldeto.support.features.carousel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldeto.support.R
import com.peldeto.support.features.carousel.model.Highlight

class HighlightAdapter(private val listener: Listener) : RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder>() {
    private var highlights: List<Highlight> = emptyList()
    override fun getItemCount(): Int = highlights.size

    interface Listener {
        fun onActionClick(highlight: Highlight)
        fun onVideoClick(highlight: Highlight)
    }

    class HighlightViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        /**
         * Set on each bind; it is never read within this adapter.
         */
        var highlightId: String = ""
        /**
         * The non-null assertions make a layout that lacks any of these ids fail as soon as the
         * holder is created.
         */
        val imageView: ImageView = itemView.findViewById(R.id.image_view_slider_item)!!
        val headlineView: TextView = itemView.findViewById(R.id.text_view_slider_item_headline)!!
        val bodyView: TextView = itemView.findViewById(R.id.description)!!
        val actionButton: FloatingActionButton = itemView.findViewById(R.id.button)!!
    }

    /**
     * Returns null instead of throwing for an index outside the list, for example when a page is
     * selected before any items are submitted.
     */
    fun getHighlightId(index: Int): String? = highlights.getOrNull(index)?.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.card_item, parent, false)
        return HighlightViewHolder(view)
    }

    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        val highlight = highlights[position]
        holder.highlightId = highlight.id
        holder.headlineView.text = highlight.headline.trim()
        holder.bodyView.text = highlight.body.trim()

        // Handle image loading using Coil
        holder.imageView.load(highlight.image)

        // Bind button and listeners according to the content type of the CTA, a video or an action
        // Video icon
        if (!(highlight.video == null || highlight.video.isBlank())) {
            holder.actionButton.setImageResource(R.drawable.ic_play_circle_outline)
            // The click listener captures this particular highlight, and a rebind replaces it, so
            // a recycled holder always reports its current item.
            holder.actionButton.setOnClickListener { listener.onVideoClick(highlight) }
        } else {
            // Action icon
            holder.actionButton.setImageResource(R.drawable.ic_link)
            holder.actionButton.setOnClickListener { listener.onActionClick(highlight) }
        }
    }

    fun submitHighlights(newItems: List<Highlight>) {
        // Replaces the whole list, and notifyDataSetChanged rebinds all pages because no per-item
        // difference is computed.
        highlights = newItems
        notifyDataSetChanged()
    }
}

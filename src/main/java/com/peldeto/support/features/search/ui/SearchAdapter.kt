/*
 * Shows search rows in a RecyclerView, using a suggestion, title or result layout for each item.
 * updateItems and submitList replace the whole list and redraw every row. getItemViewType maps
 * each item to a row class and then to that class's index among SearchItem's nested classes.
 * onCreateViewHolder works out the same three indices to choose a layout. bindItem sets the text,
 * an icon for results, and a click handler that runs the item's onClick and then tells the
 * optional listener.
 */
package com.peldeto.support.features.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.search.model.FAQItem
import com.peldeto.support.features.search.model.ResultType
import com.peldeto.support.features.search.model.SearchItem
import com.peldeto.support.features.search.model.StaticItem
import com.peldeto.support.features.search.model.UserGuideItem

class SearchAdapter(private val listener: SearchActionListener? = null) :
    RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    /**
     * Callbacks are optional: with no listener, clicks only run the item's own onClick.
     */
    interface SearchActionListener {
        fun onSuggestionSelected(suggestion: String)
        fun onResultSelected(type: ResultType, resultId: String)
    }

    abstract class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes the holder fail at creation if a row layout lacks lySearchItem or
         * tvSearchItem; the icon may be absent, and then binding skips it.
         */
        val container: LinearLayout = itemView.findViewById(R.id.lySearchItem)!!
        val title: TextView = itemView.findViewById(R.id.tvSearchItem)!!
        val icon: ImageView? = itemView.findViewById(R.id.icon)

        class SuggestionViewHolder(view: View) : SearchViewHolder(view)
        class TitleViewHolder(view: View) : SearchViewHolder(view)
        class ResultViewHolder(view: View) : SearchViewHolder(view)
    }

    private var items: List<SearchItem> = emptyList()

    fun updateItems(data: List<SearchItem>) {
        // toList makes a new list, so later changes to the caller's list do not reach the adapter
        // until the next update.
        this.items = data.toList()
        notifyDataSetChanged()
    }

    fun submitList(data: List<SearchItem>) = updateItems(data)

    // The dialog's rows take the row kinds: FAQ and user-guide items are results, highlighted
    // static items titles, the others suggestions.
    private fun SearchItem.rowClass(): Class<*> = when (this) {
        is FAQItem, is UserGuideItem -> SearchItem.Result::class.java
        is StaticItem -> if (highlight) SearchItem.Title::class.java else SearchItem.Suggestion::class.java
        else -> javaClass
    }

    // The view type is the position of the item's class among SearchItem's nested classes.
    private fun Class<SearchItem>.findIndex(target: Class<*>): Int {
        // Returns -1 when no nested class matches; an item whose row class gives -1 reaches no
        // layout unless one of the three row kinds is also missing.
        return this.classes.indexOfFirst { it == target }
    }

    private fun inflateView(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }

    /**
     * The indices are looked up on each call with the same findIndex as getItemViewType, so the
     * two agree without relying on any fixed class order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val suggestionType = SearchItem::class.java.findIndex(SearchItem.Suggestion::class.java)
        val titleType = SearchItem::class.java.findIndex(SearchItem.Title::class.java)
        val resultType = SearchItem::class.java.findIndex(SearchItem.Result::class.java)
        return when (viewType) {
            suggestionType -> SearchViewHolder.SuggestionViewHolder(
                inflateView(
                    R.layout.suggested_item_row,
                    parent
                )
            )
            titleType -> SearchViewHolder.TitleViewHolder(
                inflateView(
                    R.layout.title_item_row,
                    parent
                )
            )
            resultType -> SearchViewHolder.ResultViewHolder(
                inflateView(
                    R.layout.search_item_row,
                    parent
                )
            )
            else -> error("Using unknown view type!")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return SearchItem::class.java.findIndex(items[position].rowClass())
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * The title passed on is read from the item captured at bind time.
     */
    private fun onSuggestionClick(suggestion: SearchItem, view: View) {
        suggestion.onClick()
        listener?.onSuggestionSelected(suggestion.title)
    }

    /**
     * Only items that are SearchItem.Result instances reach the listener; other results routed
     * here run just their own onClick.
     */
    private fun onResultClick(resultItem: SearchItem, view: View) {
        resultItem.onClick()
        (resultItem as? SearchItem.Result)?.let { listener?.onResultSelected(it.type, it.id) }
    }

    private fun bindItem(holder: SearchViewHolder, position: Int) {
        when (holder) {
            is SearchViewHolder.SuggestionViewHolder -> {
                // The click handler closes over the item rather than the position, so it keeps
                // reporting this item until the row is bound again.
                val suggestion = items[position]
                holder.title.text = suggestion.title
                holder.container.setOnClickListener { onSuggestionClick(suggestion, it) }
            }
            is SearchViewHolder.TitleViewHolder -> {
                // Title rows run the item's own click only (a heading's does nothing).
                val titleItem = items[position]
                holder.title.text = titleItem.title
                holder.container.setOnClickListener { titleItem.onClick() }
            }
            is SearchViewHolder.ResultViewHolder -> {
                val resultItem = items[position]
                holder.title.text = resultItem.title
                // A UserGuideItem, or a Result whose type is UserGuide, gets the manual icon; for
                // example an FAQItem that is not such a Result gets the knowledge-base icon.
                if(resultItem is UserGuideItem || (resultItem as? SearchItem.Result)?.type == ResultType.UserGuide){
                    holder.icon?.setImageResource(R.drawable.ic_icon_manual_2)
                } else {
                    holder.icon?.setImageResource(R.drawable.ic_icon_knowledge_base_2)
                }
                holder.container.setOnClickListener { onResultClick(resultItem, it) }

            }
        }
    }
}

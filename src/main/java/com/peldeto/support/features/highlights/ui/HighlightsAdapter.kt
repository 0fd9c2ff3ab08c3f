/*
 * Feeds a RecyclerView with a mixed list of Recommendation and NativeAd objects, choosing a view
 * type per element and inflating compact or full-size layouts according to compactLayout. setItems
 * replaces the whole list, while setAd and insertItem splice single entries in at an index.
 * Binding a recommendation fills its text and a Coil-loaded icon, fades the row in and, when the
 * item has a url, wires its action view to post an analytics event and pass the item to
 * onItemClicked. Binding an ad registers the holder's views on the NativeAdView before handing it
 * the ad.
 */
package com.peldeto.support.features.highlights.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.highlights.model.Recommendation
import com.peldeto.support.utils.Logger
import analytics.HighlightEvents
import java.util.Locale

class HighlightsAdapter(
    private val compactLayout: Boolean,
    private val onItemClicked: (Recommendation) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        private fun dismissDialog(dialogInterface : DialogInterface , which : Int ){
            dialogInterface.dismiss()
        }

        /**
         * Builds a Google Play details link with the recommendation's url as the package id and
         * its trackingUrl appended after an ampersand, so url "a.b" and trackingUrl "ref=x" give
         * ...?id=a.b&ref=x; if starting the VIEW intent throws, an error dialog with an OK button
         * is shown instead.
         */
        fun openStoreLink(recommendation: Recommendation, context: Context) {
            val url = ("https://play.google.com/store/apps/details?id="
                    + recommendation.url
                    + "&" + recommendation.trackingUrl)
            Logger.info("AppHighlightsAdapter", "Card url: $url")
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (ex: Exception) {
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.general_error)
                    .setNeutralButton(android.R.string.ok ) { dialog, which ->   dismissDialog(dialog , which ) }
                    .show()
            }
        }
    }

    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these ids.
     */
    class RecommendationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        val titleView: MaterialTextView = view.findViewById(R.id.recommendation_title)!!
        val categoryView: MaterialTextView = view.findViewById(R.id.recommendation_category)!!
        val iconView: ImageView = view.findViewById(R.id.recommendation_icon)!!
        val actionView: View = view.findViewById(R.id.recommendation_action)!!
    }

    /**
     * Ad rows reuse the recommendation title and category ids for headline and call-to-action, so
     * both ad layouts must also define those ids.
     */
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        val nativeAdView: NativeAdView = view.findViewById(R.id.native_ad_view)!!
        val headlineView: MaterialTextView = view.findViewById(R.id.recommendation_title)!!
        val callToActionView: MaterialTextView = view.findViewById(R.id.recommendation_category)!!
        val iconView: ImageView = view.findViewById(R.id.recommendation_icon)!!
        val adChoicesView: AdChoicesView = view.findViewById(R.id.ad_choices)!!
    }

    /**
     * Each element must be a Recommendation or a NativeAd, or getItemViewType throws.
     */
    private var items: MutableList<Any> = mutableListOf()

    private fun bindRecommendationViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as RecommendationViewHolder
        val listItem = items[position] as Recommendation

        itemHolder.titleView.text = listItem.title
        itemHolder.categoryView.text = listItem.category

        itemHolder.iconView.load(listItem.iconUrl) {
            crossfade(true)
            placeholder(android.R.drawable.sym_def_app_icon)
        }

        // Clearing the listener matters because recycled holders would otherwise keep the previous
        // item's click handler.
        if (listItem.url.isNotEmpty()) {
            itemHolder.actionView.setOnClickListener { onRecommendationClicked(listItem,this,it) }
        } else {
            itemHolder.actionView.setOnClickListener(null)
        }

        animateFadeIn(holder.itemView)
    }

    private fun bindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val itemHolder = holder as AdViewHolder
            val nativeAd = items[position] as NativeAd
            val nativeAdView = itemHolder.nativeAdView

            itemHolder.iconView.setImageDrawable(nativeAd.icon?.drawable)

            // Normalises casing, e.g. "INSTALL NOW" becomes "Install now"; a null call-to-action
            // leaves the text empty.
            itemHolder.callToActionView.text = nativeAd.callToAction?.lowercase(Locale.ROOT)
                ?.replaceFirstChar { it.uppercase(Locale.ROOT) }

            itemHolder.headlineView.text = nativeAd.headline

            // The asset views are assigned before setNativeAd so the ad SDK can attach to them.
            nativeAdView.apply {
                callToActionView = itemHolder.callToActionView
                adChoicesView = itemHolder.adChoicesView
                iconView = itemHolder.iconView
                headlineView = itemHolder.headlineView
                setNativeAd(nativeAd)
            }
        } catch (e: Exception) {
            // A holder or item of the wrong type ends up here and leaves the row unbound.
            e.printStackTrace()
        }
    }

    private fun animateFadeIn(view: View) {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 200
        view.startAnimation(fadeIn)
    }

    override fun getItemCount() = items.size

    /**
     * onBindViewHolder and onCreateViewHolder switch on these same numbers, 0 for recommendations
     * and 1 for ads.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Recommendation -> 0
        is NativeAd -> 1
        else -> throw IllegalArgumentException("Invalid data at position $position")
    }

    /**
     * Replaces an ad already at position, or inserts before whatever is there: with 5 items,
     * setAd(ad, 2) over a Recommendation shifts items 2..4 to 3..5. Positions at or beyond
     * items.size are ignored.
     */
    fun setAd(ad: NativeAd, position: Int) {
        if (position < items.size) {
            if (items[position] is NativeAd) {
                items[position] = ad
                notifyItemChanged(position)
            } else {
                items.add(position, ad)
                notifyItemInserted(position)
            }
        }
    }

    /**
     * Copies the list with the new element at position; a position at or past the end leaves it
     * unchanged.
     */
    fun insertItem(newListItem: Any, position: Int) {
        if (position < items.size) {
            items = items.toMutableList().also {
                it.add(position, newListItem)
            }
        }
    }

    /**
     * Keeps a copy of data, so later changes to the caller's list don't reach the adapter, then
     * redraws every row.
     */
    fun setItems(data: List<Any>) {
        this.items = data.toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindRecommendationViewHolder(holder, position)
            1 -> bindAdViewHolder(holder, position)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val recommendationLayout =
            if (compactLayout) R.layout.item_recommendation_compact else R.layout.item_recommendation
        val adLayout =
            if (compactLayout) R.layout.admob_native_ad else R.layout.admob_native_ad_large

        return when (viewType) {
            0 -> RecommendationViewHolder(LayoutInflater.from(parent.context)
                .inflate(recommendationLayout, parent, false))
            1 -> AdViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(adLayout, parent, false)
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The click is logged with the recommendation's url before the constructor's callback runs.
     */
    private fun onRecommendationClicked(listItem: Recommendation,adapter:HighlightsAdapter,itemView : View) {
        AnalyticsRepository.getInstance()
            .postEvent(HighlightEvents.recommendationClicked(listItem.url))
        adapter.onItemClicked(listItem)
    }
}

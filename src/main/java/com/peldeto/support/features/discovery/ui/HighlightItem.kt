/*
 * Renders one Highlight as a fab_card entry, filling its texts and image and wiring its button to
 * the callback passed in.
 */
package com.peldeto.support.features.discovery.ui

import android.view.View
import binding.BindingItem
import coil.load
import com.peldeto.support.R
import com.peldeto.support.features.carousel.model.Highlight
import ui.binding.FabCardBinding

class HighlightItem(
    private val item: Highlight,
    private val onActionClicked: (Highlight) -> Unit,
) : BindingItem<FabCardBinding>() {

    override fun getLayoutId(): Int = R.layout.fab_card

    override fun createBinding(view: View): FabCardBinding = FabCardBinding.bind(view)

    override fun bind(view: FabCardBinding, position: Int) {
        view.apply {
            subtitleText.text = item.headline.trim()
            titleText.text = item.body.trim()
            // Coil loads the image asynchronously into the icon view.
            iconImage.load(item.image)

            // The listener captures this item, so the callback gets the Highlight bound here
            // rather than one looked up by position.
            fab.setOnClickListener { onActionClicked(item) }

            // Highlights with a video get the video icon, all others the call-to-action icon
            val fabDrawable =
                if (item.video.isNullOrBlank())
                    R.drawable.ic_fab_cta
                else
                    R.drawable.ic_fab_video

            // The icon is set on every bind, and a null or blank video value counts as no video.
            fab.setImageResource(fabDrawable)
        }
    }

}

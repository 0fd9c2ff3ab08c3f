package com.peldeto.support.features.carousel.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ui.binding.FabCardBinding
import kotlin.math.abs

/**
 * This class implements the ViewPager2.PageTransformer interface
 * This allows you to apply transformations or animations as the user scrolls between pages.
 */
class CarouselPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val binding = FabCardBinding.bind(view)
        // This condition is used to apply the transition effect depending on the position of the element (card)
        if (position < -1 || position > 1) {
            return // Does nothing if out of bounds (position < -1 || position > 1)
        }
        // Both texts move by the same offset, based on the subtitle width
        val translation = binding.subtitleText.width / 2f * position
        binding.subtitleText.translationX = translation
        binding.titleText.translationX = translation
        binding.fab.alpha = 1f - abs(position)
    }
}

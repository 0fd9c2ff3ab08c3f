/*
 * Two-line header row: the first line shows an underlined string resource, and the second shows
 * titleRes or, when titleRes is 0, the fallback text. Callers give either a resource or a plain
 * string for the second line, as MenuViewModel does for logged-out and logged-in users.
 */
package com.peldeto.support.ui.menu

import android.graphics.Paint
import android.view.View
import androidx.annotation.StringRes
import ui.binding.TextPairBinding
import com.peldeto.support.R
import item.ViewItem

class TitleSubtitleItem(@StringRes private val titleRes: Int = 0,
                        @StringRes private val underlinedTitleRes: Int,
                        private val fallbackText: String? = null
) : ViewItem<TextPairBinding>() {
    override val layout: Int
        get() = R.layout.layout_item_title_subtitle

    override fun bindItem(viewBinding: TextPairBinding, position: Int) {
        // Zero means no resource, since valid resource IDs are never 0; if fallbackText is also
        // null, the second line is shown empty.
        viewBinding.secondText.text = if (titleRes != 0) {
            viewBinding.secondText.context.getString(titleRes)
        } else {
            fallbackText
        }

        viewBinding.firstText.text = viewBinding.firstText.context.getString(underlinedTitleRes)
        // Adds the underline while keeping the other paint flags.
        viewBinding.firstText.paintFlags = viewBinding.firstText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initializeViewBinding(view: View) = TextPairBinding.bind(view)
}

/*
 * Menu row showing a title string with an icon drawn in the same TextView; the class is open so
 * ToggleMenuItem can add click handling.
 */
package com.peldeto.support.ui.menu

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.binding.TextViewBinding
import com.peldeto.support.R
import item.ViewItem

open class IconMenuItem(@DrawableRes private val iconRes: Int,
                        @StringRes private val titleRes: Int,
                        private val action: MenuAction? = null) : ViewItem<TextViewBinding>() {
    override val layout: Int
        get() = R.layout.layout_item_icon

    override fun bindItem(viewBinding: TextViewBinding, position: Int) {
        with (viewBinding.textView) {
            text = context.getString(titleRes)
            // The relative variant puts the icon at the start edge, which is the right side in
            // right-to-left layouts; the zeros leave the other three sides empty.
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes,0,0,0)
        }
    }

    override fun initializeViewBinding(view: View) = TextViewBinding.bind(view)
}

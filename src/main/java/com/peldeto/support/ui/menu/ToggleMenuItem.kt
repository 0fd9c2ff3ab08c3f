/*
 * Section header row that calls toggle on its Section when tapped. The Section must register
 * itself through setToggleListener before any click, because the click handler force-unwraps the
 * listener and would throw otherwise.
 */
package com.peldeto.support.ui.menu

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.binding.TextViewBinding
import group.Section
import group.ToggleSupport

class ToggleMenuItem(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int
) : IconMenuItem(iconRes, titleRes), ToggleSupport {

    private var listener: Section? = null

    override fun bindItem(viewBinding: TextViewBinding, position: Int) {
        super.bindItem(viewBinding, position)
        viewBinding.root.setOnClickListener(this::onRootClick)
    }

    private fun onRootClick(view: View) {
        listener!!.toggle()
    }

    override fun setToggleListener(onToggleListener: Section) {
        listener = onToggleListener
    }
}

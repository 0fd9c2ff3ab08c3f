/*
 * Blank menu row that only inflates the spacer layout; it binds nothing and uses TitleTextBinding
 * just to satisfy ViewItem's binding type.
 */
package com.peldeto.support.ui.menu

import android.view.View
import ui.binding.TitleTextBinding
import com.peldeto.support.R
import item.ViewItem

class SpacerItem : ViewItem<TitleTextBinding>() {
    override val layout: Int
        get() = R.layout.layout_item_spacer

    override fun bindItem(viewBinding: TitleTextBinding, position: Int) {
        // noop
    }

    override fun initializeViewBinding(view: View) = TitleTextBinding.bind(view)
}

/*
 * Menu row that shows a string resource as its title and carries the MenuAction to run when
 * chosen.
 */
package com.peldeto.support.ui.menu

import android.view.View
import androidx.annotation.StringRes
import ui.binding.TitleTextBinding
import com.peldeto.support.R
import item.ViewItem

class ActionMenuItem(@StringRes private val titleRes: Int,
                     menuAction: MenuAction
) : ViewItem<TitleTextBinding>() {
    /**
     * Kept as a var so MenuViewModel can replace the action after construction, which it does for
     * logged-out account entries.
     */
    var action: MenuAction = menuAction
    override val layout: Int
        get() = R.layout.layout_item_title

    override fun bindItem(viewBinding: TitleTextBinding, position: Int) {
        viewBinding.textView.text = viewBinding.textView.context.getString(titleRes)
    }

    override fun initializeViewBinding(view: View) = TitleTextBinding.bind(view)
}

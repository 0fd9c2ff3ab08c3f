/*
 * Footer row whose text is a hard-coded version literal rather than a value read from the build,
 * so it changes only when edited here.
 */
package com.peldeto.support.ui.menu

import android.view.View
import ui.binding.SingleTextBinding
import com.peldeto.support.R
import item.ViewItem

class VersionMenuItem : ViewItem<SingleTextBinding>() {
    override val layout: Int
        get() = R.layout.layout_item_version

    override fun bindItem(viewBinding: SingleTextBinding, position: Int) {
        viewBinding.messageText.text = "5.2.8"
    }

    override fun initializeViewBinding(view: View) = SingleTextBinding.bind(view)
}

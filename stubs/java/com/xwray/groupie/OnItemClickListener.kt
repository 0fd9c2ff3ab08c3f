// Stand-in for Groupie's OnItemClickListener (com.github.lisawray.groupie), which no registry serves.
package com.xwray.groupie

import android.view.View
import item.ViewItem

fun interface OnItemClickListener {
    fun onItemClick(item: ViewItem<*>, view: View)
}

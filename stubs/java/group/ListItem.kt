// Stand-in for Groupie's Group (com.github.lisawray.groupie), which no registry serves.
package group

import item.ViewItem

/** A run of rows: a single item, or a section of them. */
interface ListItem {
    fun getItemCount(): Int

    fun getItem(position: Int): ViewItem<*>

    fun registerGroupDataObserver(observer: () -> Unit)
}

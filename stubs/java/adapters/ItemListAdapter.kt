// Stand-in for Groupie's Section (com.github.lisawray.groupie), which no registry serves.
package adapters

import group.ListItem
import item.ViewItem

/** A plain run of rows, all shown. */
class ItemListAdapter : ListItem {
    private val items = mutableListOf<ListItem>()
    private var observer: (() -> Unit)? = null

    fun setItems(newItems: Collection<ListItem>) {
        items.clear()
        items += newItems
        observer?.invoke()
    }

    override fun getItemCount(): Int = items.sumOf { it.getItemCount() }

    override fun getItem(position: Int): ViewItem<*> {
        var rest = position
        for (item in items) {
            if (rest < item.getItemCount()) return item.getItem(rest)
            rest -= item.getItemCount()
        }
        throw IndexOutOfBoundsException("No item at $position")
    }

    override fun registerGroupDataObserver(observer: () -> Unit) {
        this.observer = observer
    }
}

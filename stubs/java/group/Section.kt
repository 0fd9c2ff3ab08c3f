// Stand-in for Groupie's ExpandableGroup (com.github.lisawray.groupie), which no registry serves.
package group

import item.ViewItem

/** A header row and its children, which show only while the section is expanded (collapsed at first). */
class Section(private val header: ListItem) : ListItem {
    private val children = mutableListOf<ListItem>()
    private var observer: (() -> Unit)? = null

    var isExpanded: Boolean = false
        private set

    init {
        (header as? ToggleSupport)?.setToggleListener(this)
    }

    fun add(group: ListItem) {
        children += group
        observer?.invoke()
    }

    fun addAll(groups: Collection<ListItem>) {
        children += groups
        observer?.invoke()
    }

    fun toggle() {
        isExpanded = !isExpanded
        observer?.invoke()
    }

    override fun getItemCount(): Int =
        header.getItemCount() + if (isExpanded) children.sumOf { it.getItemCount() } else 0

    override fun getItem(position: Int): ViewItem<*> {
        if (position < header.getItemCount()) return header.getItem(position)
        var rest = position - header.getItemCount()
        for (child in children) {
            if (rest < child.getItemCount()) return child.getItem(rest)
            rest -= child.getItemCount()
        }
        throw IndexOutOfBoundsException("No item at $position")
    }

    override fun registerGroupDataObserver(observer: () -> Unit) {
        this.observer = observer
    }
}

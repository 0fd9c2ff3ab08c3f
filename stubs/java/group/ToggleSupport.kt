// Stand-in for Groupie's ExpandableItem (com.github.lisawray.groupie), which no registry serves.
package group

interface ToggleSupport {
    fun setToggleListener(onToggleListener: Section)
}

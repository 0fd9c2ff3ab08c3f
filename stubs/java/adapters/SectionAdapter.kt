// Stand-in for Groupie's GroupAdapter (com.github.lisawray.groupie), which no registry serves.
package adapters

import com.xwray.groupie.GroupieAdapter
import group.ListItem

class SectionAdapter : GroupieAdapter() {
    fun addSection(index: Int, section: ListItem) = add(index, section)
}

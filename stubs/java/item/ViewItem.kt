// Stand-in for groupie-viewbinding's BindableItem (com.github.lisawray.groupie), which no registry serves.
package item

import android.view.View
import androidx.viewbinding.ViewBinding
import group.ListItem

/** One row: its layout, and how a binding of that layout is filled. */
abstract class ViewItem<T : ViewBinding> : ListItem {
    abstract val layout: Int

    abstract fun bindItem(viewBinding: T, position: Int)

    abstract fun initializeViewBinding(view: View): T

    fun bindView(view: View, position: Int) = bindItem(initializeViewBinding(view), position)

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): ViewItem<*> = this

    override fun registerGroupDataObserver(observer: () -> Unit) = Unit
}

// Stand-in for groupie-viewbinding's BindableItem (com.github.lisawray.groupie) under the names its second caller uses.
package binding

import android.view.View
import androidx.viewbinding.ViewBinding
import item.ViewItem

abstract class BindingItem<T : ViewBinding> : ViewItem<T>() {
    abstract fun getLayoutId(): Int

    abstract fun createBinding(view: View): T

    abstract fun bind(view: T, position: Int)

    override val layout: Int
        get() = getLayoutId()

    override fun initializeViewBinding(view: View): T = createBinding(view)

    override fun bindItem(viewBinding: T, position: Int) = bind(viewBinding, position)
}

package snackbar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.peldeto.support.features.snackbar.SnackbarView

/**
 * The app's snackbar: a SnackbarView with the message and an optional icon, shown at the bottom of
 * the nearest CoordinatorLayout or content frame above the given view. The duration is a Snackbar
 * LENGTH_* constant or milliseconds.
 */
class SnackbarBuilder private constructor(parent: ViewGroup, content: SnackbarView) :
    BaseTransientBottomBar<SnackbarBuilder>(parent, content, content) {

    companion object {
        // Like Snackbar.make, a view with no suitable parent (or none at all) is refused.
        fun make(view: View?, text: String, icon: Int? = null, duration: Int = Snackbar.LENGTH_LONG): SnackbarBuilder {
            val parent = view?.let { findSuitableParent(it) }
                ?: throw IllegalArgumentException("No suitable parent found from the given view.")
            val content = SnackbarView(parent.context).apply {
                setMessage(text)
                icon?.let { setIcon(it) }
            }
            return SnackbarBuilder(parent, content).setDuration(duration)
        }

        fun of(view: View?, text: String, icon: Int? = null, duration: Int = Snackbar.LENGTH_LONG) =
            make(view, text, icon, duration)

        private fun findSuitableParent(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    fallback = current
                }
                current = current.parent as? View
            }
            return fallback ?: view as? ViewGroup
        }
    }
}

package snackbar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.peldeto.support.features.snackbar.SnackbarView

/**
 * Builds the app's snackbar: a SnackbarView with the message and an optional icon, shown at the
 * bottom of the nearest CoordinatorLayout or content frame above the given view. The duration is a
 * Snackbar LENGTH_* constant or milliseconds.
 */
object SnackbarBuilder {
    fun make(view: View, text: String, icon: Int? = null, duration: Int = Snackbar.LENGTH_LONG): AppSnackbar {
        val parent = findSuitableParent(view)
            ?: throw IllegalArgumentException("No suitable parent found from the given view.")
        val content = SnackbarView(parent.context).apply {
            setMessage(text)
            icon?.let { setIcon(it) }
        }
        return AppSnackbar(parent, content).setDuration(duration)
    }

    fun of(view: View, text: String, icon: Int? = null, duration: Int = Snackbar.LENGTH_LONG) =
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

    class AppSnackbar(parent: ViewGroup, content: SnackbarView) :
        BaseTransientBottomBar<AppSnackbar>(parent, content, content)
}

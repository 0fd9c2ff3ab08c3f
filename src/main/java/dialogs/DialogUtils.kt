package dialogs

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

object DialogUtils {

    /** Lets the dialog's window fill the screen, as its layout (toolbar and bars) expects. */
    fun setupDialog(dialogFragment: DialogFragment) {
        dialogFragment.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

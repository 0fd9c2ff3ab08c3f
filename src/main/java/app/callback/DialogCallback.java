package app.callback;

import android.app.Dialog;

/**
 * A dialog button press, with the dialog and the state of its checkbox.
 */
public interface DialogCallback {
    void onClick(Dialog dialog, boolean checked);
}

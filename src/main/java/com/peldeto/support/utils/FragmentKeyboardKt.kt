/*
 * Hides or shows the soft keyboard for the activity's focused view; with no focused view, nothing
 * happens.
 */
package com.peldeto.support.utils

import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    val view = requireActivity().currentFocus
    view?.let { KeyboardUtils.hideKeyboard(it) }
}

fun Fragment.showKeyboard() {
    val view = requireActivity().currentFocus
    view?.let { KeyboardUtils.showKeyboard(it) }
}

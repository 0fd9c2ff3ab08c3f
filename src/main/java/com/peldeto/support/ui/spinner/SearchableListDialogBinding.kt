/*
 * Wraps ViewSearchableSpinnerBinding.bind as a function object, so it can be passed wherever a
 * View-to-binding factory is expected.
 */
package com.peldeto.support.ui.spinner

import android.view.View
import com.peldeto.support.databinding.ViewSearchableSpinnerBinding

internal object SearchableListDialogBinding : (View) -> ViewSearchableSpinnerBinding {
    override fun invoke(view: View): ViewSearchableSpinnerBinding = ViewSearchableSpinnerBinding.bind(view)
}

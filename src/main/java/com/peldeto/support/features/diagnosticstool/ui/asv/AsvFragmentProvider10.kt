package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment

/**
 * This yields the same fragment the extension was called on.
 */
internal fun Fragment.otherTestOwner(): () -> Fragment = { this }

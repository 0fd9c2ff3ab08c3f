package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment

/**
 * The returned function always yields the receiver fragment itself.
 */
internal fun Fragment.owner(): () -> Fragment = { this }

package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment

/**
 * The receiver fragment is returned unchanged on every invocation.
 */
internal fun Fragment.sensorsTestOwner(): () -> Fragment = { this }

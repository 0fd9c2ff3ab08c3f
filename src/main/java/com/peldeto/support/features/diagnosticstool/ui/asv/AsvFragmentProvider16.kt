package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment

/**
 * Each call gives back the receiver fragment, never another instance.
 */
internal fun Fragment.audioTestOwner(): () -> Fragment = { this }

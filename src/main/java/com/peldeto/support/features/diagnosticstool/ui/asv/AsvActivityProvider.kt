package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * requireActivity throws if the fragment is not attached when this runs.
 */
internal fun Fragment.activityOwner(): () -> FragmentActivity = { requireActivity() }

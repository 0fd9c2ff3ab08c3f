package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Lazily resolves the back stack entry of the given navigation graph.
 */
internal fun asvNavBackStackEntry(owner: Fragment, navGraphId: Int): Lazy<NavBackStackEntry> =
    lazy { owner.findNavController().getBackStackEntry(navGraphId) }

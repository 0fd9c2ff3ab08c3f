package com.peldeto.support.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateIfDifferent(
        @IdRes resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null,
        navExtras: Navigator.Extras? = null
) {
    // The current destination's actions take precedence over graph-level actions with the same id.
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)
    // An unknown action is ignored rather than throwing. Repeated calls while already at the
    // target do nothing.
    if (action != null && (currentDestination == null || currentDestination?.id != action.destinationId)) {
        navigate(resId, args, navOptions, navExtras)
    }
}

fun NavController.navigateIfDifferent(directions: NavDirections) {
    val action = currentDestination?.getAction(directions.actionId)
            ?: graph.getAction(directions.actionId)
    if (action != null && (currentDestination == null || currentDestination?.id != action.destinationId)) {
        navigate(directions)
    }
}

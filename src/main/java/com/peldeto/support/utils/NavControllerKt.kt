/*
 * Navigates only when the target differs from the current destination, and routes several wrapper
 * names and Java-friendly top-level functions to the same two checks. An id is resolved first as
 * an action of the current destination, then as an action of the graph, and in the id overload
 * finally as a graph node.
 */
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
    val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)
    // An id that is no action may name a destination of the graph.
    val destinationId = action?.destinationId ?: graph.findNode(resId)?.id
    // An unknown id is ignored rather than throwing. Repeated calls while already at the
    // target do nothing.
    if (destinationId != null && (currentDestination == null || currentDestination?.id != destinationId)) {
        navigate(resId, args, navOptions, navExtras)
    }
}

fun NavController.navigateIfDifferent(directions: NavDirections) {
    // Unlike the id overload, only action ids are resolved here, so directions whose id names a
    // destination rather than an action are dropped silently.
    val action = currentDestination?.getAction(directions.actionId)
            ?: graph.getAction(directions.actionId)
    if (action != null && (currentDestination == null || currentDestination?.id != action.destinationId)) {
        navigate(directions)
    }
}

fun navigateIfDifferent(navController: NavController, @IdRes resId: Int, args: Bundle? = null) =
    navController.navigateIfDifferent(resId, args)

/**
 * The extension overload taking NavDirections compiles to a static method with this same JVM
 * signature, so this function needs its own JVM name.
 */
@JvmName("navigateDirectionsIfDifferent")
fun navigateIfDifferent(navController: NavController, directions: NavDirections) =
    navController.navigateIfDifferent(directions)

fun navigate(navController: NavController, @IdRes resId: Int) = navController.navigateIfDifferent(resId)

fun NavController.navigateTo(@IdRes resId: Int, args: Bundle? = null) = navigateIfDifferent(resId, args)

fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null) = navigateIfDifferent(resId, args)

fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle? = null) = navigateIfDifferent(resId, args)

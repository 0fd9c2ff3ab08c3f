/*
 * Bundles a name, an icon Drawable and a package name for one list entry.
 */
package com.peldeto.support.model

import android.graphics.drawable.Drawable

data class UsageListItem(
    val name: String,
    val icon: Drawable,
    val packageName: String
)

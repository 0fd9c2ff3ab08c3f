/*
 * Bundles a display name, icon drawable and package name for one list entry.
 */
package com.peldeto.support.features.devicemonitor.model

import android.graphics.drawable.Drawable

data class UsageListItem(val name: String, val icon: Drawable, val packageName: String)

/*
 * Maps the running SDK level to a short name and reports whether a given feature string names it.
 */
package com.peldeto.support.utils

import android.os.Build

object SdkCodename {
    private val codename: String
        get() = when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.P -> "Pie"
            Build.VERSION_CODES.Q -> "Q"
            Build.VERSION_CODES.R -> "R"
            // Levels not listed give an empty name, which matchesCodename never treats as a match.
            Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1 -> "Nougat"
            else -> ""
        }

    fun isSupported(): Boolean = true

    /**
     * The comparison is exact and case-sensitive, so 'pie' does not match 'Pie'.
     */
    fun matchesCodename(featurePatch: String?): Boolean =
        codename.isNotEmpty() && featurePatch == codename
}

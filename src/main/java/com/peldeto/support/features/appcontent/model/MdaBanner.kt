/*
 * Banner data with a required heading, image URL and color-int background; the subtitle and
 * call-to-action fields may be null.
 */
package com.peldeto.support.features.appcontent.model

import androidx.annotation.ColorInt

data class MdaBanner(
    val heading: String,
    val subtitle: String?,
    val imageUrl: String,
    val ctaLabel: String?,
    val ctaAction: String?,
    @ColorInt val backgroundColor: Int
)

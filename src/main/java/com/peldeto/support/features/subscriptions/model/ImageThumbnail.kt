/*
 * Serializable holder of a single nullable URL string, with no default value.
 */
package com.peldeto.support.features.subscriptions.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageThumbnail(val url:String? )

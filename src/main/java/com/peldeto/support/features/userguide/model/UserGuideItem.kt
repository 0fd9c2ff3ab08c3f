/*
 * Open serializable base type for user guide items, which the safety item extends.
 */
package com.peldeto.support.features.userguide.model

import kotlinx.serialization.Serializable

@Serializable
open class UserGuideItem

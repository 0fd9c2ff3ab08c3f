/*
 * Describes a supported device by display name, Android code and type, with optional Q&A items,
 * user guides and image URL.
 */
package com.peldeto.support.features.appcontent.model

import com.peldeto.support.features.faq.model.QAItem
import com.peldeto.support.features.userguide.model.UserGuide
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates this class's serializer.
 */
@Serializable
data class SupportedDevice(
    val uiName: String,
    val androidCode: String,
    val deviceType: DeviceType,
    val qaItems: List<QAItem>?,
    val userGuides: List<UserGuide>?,
    val imageUrl: String?
)

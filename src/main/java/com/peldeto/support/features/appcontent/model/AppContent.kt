/*
 * Serializable bundle of supported devices and Q&A items, with a mutable version defaulting to
 * zero.
 */
package com.peldeto.support.features.appcontent.model

import com.peldeto.support.features.faq.model.QAItem
import kotlinx.serialization.Serializable

@Serializable
data class AppContent(
    val supportedDevices: List<SupportedDevice>,
    val qaItems: List<QAItem>,
    var version: Long = 0
)

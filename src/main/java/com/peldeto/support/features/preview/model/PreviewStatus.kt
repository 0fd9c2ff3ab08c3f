/*
 * Names the five states a preview can be in; their declaration order sets each constant's ordinal.
 */
package com.peldeto.support.features.preview.model

enum class PreviewStatus {
    NOT_AVAILABLE,
    AVAILABLE,
    REGISTERED,
    BUILD_AVAILABLE,
    INSTALLED
}

/*
 * Names four failure cases for profile operations, with no data attached.
 */
package com.peldeto.support.features.profile.model

enum class ProfileFailure {
    CRM_TOKEN_NOT_AVAILABLE,
    CRM_TOKEN_EXPIRED,
    RUNTIME_ERROR,
    DISPLAY_NAME_INVALID,
}

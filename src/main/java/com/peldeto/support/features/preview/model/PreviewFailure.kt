/*
 * Names four preview failure kinds: missing session, expired session, CRM error and runtime.
 */
package com.peldeto.support.features.preview.model

enum class PreviewFailure {
    SESSION_MISSING,
    SESSION_EXPIRED,
    CRM_ERROR,
    RUNTIME,
}

/*
 * Lists whether verification is done remotely or locally.
 */
package com.peldeto.app.diagnostic.sdk.qrcode;

public enum VerificationMode {
    REMOTE,
    LOCAL
}

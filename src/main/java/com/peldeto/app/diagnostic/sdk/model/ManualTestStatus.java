/*
 * Lists the outcomes of a manual test run: completed, timed out or retried.
 */
package com.peldeto.app.diagnostic.sdk.model;

public enum ManualTestStatus {


    EXECUTION_COMPLETE,
    EXECUTION_TIMEOUT,
    EXECUTION_RETRY
}

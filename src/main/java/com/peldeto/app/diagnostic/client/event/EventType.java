package com.peldeto.app.diagnostic.client.event;

/**
 * The events DiagnosticClient sends to its observers.
 */
public enum EventType {
    REFRESH_TEST_RESULT,
    RESET_TEST_RESULT,
    LOGOUT,
    FINISH_ACTIVITY
}

package callback;

import app.diagnostic.core.ResultCallback;

/**
 * Listener of one peripheral test. onResult (from ResultCallback) gets the stored Peripheral or
 * PeripheralData when the test is finished; the status method gets the ManualTestStatus the test
 * reports while it waits for the user (complete, timeout, retry).
 */
public interface TestListener extends ResultCallback {

    void onExecutionCompletedWaitingForUserConfirmation(Object status);
}

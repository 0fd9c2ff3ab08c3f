/*
 * Deadline task for WifiTest: when its delay elapses it ends the test with FAIL and TIMEOUT_ERROR,
 * running on the Timer's background thread rather than the main thread.
 */
package diagnostic.peripheral;

import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import logging.Logger;

import java.util.TimerTask;

public final class WifiTimeoutTask extends TimerTask {
    public final WifiTest owner;

    public WifiTimeoutTask(WifiTest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.info(this.owner.tag, "In startTimer run");
        this.owner.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR);
    }
}

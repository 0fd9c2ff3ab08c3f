/*
 * Timer task that ends a GPS test as FAIL with TIMEOUT_ERROR when no location arrived before the
 * delay set in GpsTest.checkGpsProvider.
 */
package diagnostic.peripheral;

import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import logging.Logger;

import java.util.TimerTask;

public final class GpsTimeoutTask extends TimerTask {
    public final GpsTest gpsTest;

    public GpsTimeoutTask(GpsTest gpsTest) {
        this.gpsTest = gpsTest;
    }

    @Override
    public void run() {
        Logger.debug(gpsTest.tag, "In startTimer run");
        // Runs on the Timer's background thread, not on the main thread.
        gpsTest.finishTestResult(
                TestResult.Result.FAIL,
                HmdDiagnosticLibErrorCode.TIMEOUT_ERROR
        );
    }
}

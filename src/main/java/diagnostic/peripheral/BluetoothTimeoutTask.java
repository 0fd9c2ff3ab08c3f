/*
 * A timer task that, when it fires, ends its owning Bluetooth test as a failure with a timeout
 * error code, through the owner's own finishTestResult and log tag.
 */
package diagnostic.peripheral;

import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.util.TimerTask;

import logging.Logger;

public final class BluetoothTimeoutTask extends TimerTask {
    public final BluetoothTest owner;

    public BluetoothTimeoutTask(BluetoothTest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.debug(this.owner.tag, "In startTimer run");
        this.owner.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.TIMEOUT_ERROR);
    }
}

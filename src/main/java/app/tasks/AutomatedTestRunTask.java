/*
 * Starts or continues an automated peripheral test run on whatever thread executes it, sharing one
 * static runner whose pending queue decides whether that runner is reused.
 */
package app.tasks;

import callback.PeripheralResultCallback;
import diagnostic.peripheral.AutomatedTestRunner;
import logging.Logger;

import java.util.LinkedList;

public final class AutomatedTestRunTask implements Runnable {
    public final String TAG = AutomatedTestRunTask.class.getSimpleName();
    public final PeripheralResultCallback callback;

    public AutomatedTestRunTask(PeripheralResultCallback peripheralResultCallback) {
        Logger.debug(this.TAG, "In AutomatedTestRunTask constructor");
        this.callback = peripheralResultCallback;
    }

    @Override
    public final void run() {
        Logger.debug(this.TAG, "In run");
        LinkedList pending = AutomatedTestRunner.pending;
        Logger.debug("b", app.diagnostic.core.Strings.builder("In getInstance mAutomatedRunTest:").append(AutomatedTestRunner.instance).toString());
        // Reuse the running instance unless there is none or its queue is exhausted
        if (AutomatedTestRunner.instance == null || AutomatedTestRunner.pending.isEmpty()) {
            // Only a newly created runner receives this task's callback; when the existing runner
            // is reused, this task's callback is not passed to it.
            AutomatedTestRunner.instance = new AutomatedTestRunner(this.callback);
        }
        AutomatedTestRunner.instance.getClass();
        // Called after the instance check, so loadNext always finds a non-null shared runner.
        AutomatedTestRunner.loadNext();
    }
}

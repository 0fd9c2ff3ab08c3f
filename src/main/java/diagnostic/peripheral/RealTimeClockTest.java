/*
 * Checks that the wall clock moves forward, as one step of the automated queue. startTest has
 * scheduleCheck post work to the main looper after 100 ms, and that work starts a
 * ClockCheckThread. The thread sleeps one second and reports through callback, whose
 * finishTestResult passes the result to the inherited reportResult; this starts the next queued
 * test from the worker thread.
 */
package diagnostic.peripheral;

import android.os.Handler;
import android.os.Looper;

import logging.Logger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

public final class RealTimeClockTest extends AutomatedTestRunner {
    public final String tag = RealTimeClockTest.class.getSimpleName();

    public static RealTimeClockTest instance;

    public static final class ClockCheckThread extends Thread {
        public final ClockResultCallback callback;
        /**
         * Taken when the thread is constructed, on the main thread, before the one-second sleep
         * starts.
         */
        public final long startTime;

        public ClockCheckThread(ClockResultCallback callback) {
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public final void run() {
            try {
                Thread.sleep(1000L);
                // The test passes when the clock reads any later time after the sleep. A clock
                // that stood still or moved back, for example after being set earlier, fails with
                // UNKNOWN_ERROR.
                if (System.currentTimeMillis() > this.startTime) {
                    this.callback.onResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                } else {
                    this.callback.onResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.UNKNOWN_ERROR);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public interface ClockResultCallback {
        void onResult(TestResult.Result result, HmdDiagnosticLibErrorCode code);
    }

    public final ClockResultCallback callback = new ClockResultCallback() {
        @Override
        public void onResult(TestResult.Result result, HmdDiagnosticLibErrorCode code) {
            Logger.info(tag, "updateResult :" + result);
        finishTestResult(result, code);
        }
    };

    private void runClockCheck() {
        new ClockCheckThread(this.callback).start();
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);
        reportResult(Peripheral.Type.REAL_TIME_CLOCK, testResult, errorCode);
        return testResult;
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        } else {
            this.scheduleCheck();
            return null;
        }
    }

    public final void scheduleCheck() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> this.runClockCheck(), 100);
    }
}

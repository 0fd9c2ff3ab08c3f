/*
 * Blinks the camera torch as a manual flash test. startTest reports NOT_APPLICABLE when the device
 * lacks a flash; otherwise it schedules a TorchRunnable on a single-thread executor one second
 * later, which flips the torch ten times at 300 ms steps and then calls onTorchComplete. That
 * moves the test to EXECUTION_COMPLETE and hands it to the listener for user confirmation. Both
 * onTestStatusChanged and finishTestResult stop a running task the same way: under the task's lock
 * they clear its completion, force its count to ten and turn the torch off.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic.core.ResultCallback;
import app.diagnostic.core.DiagnosticClient;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FlashTest extends PeripheralTest {
    public final String tag = FlashTest.class.getSimpleName();
    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    public TorchRunnable torchTask;
    public TestListener listener;

    public static FlashTest instance;

    @Override
    public void onTestStatusChanged(ManualTestStatus status) {
        // Copied to a local so the null check and the locked block act on the same task even if
        // startTorch replaces the field meanwhile.
        TorchRunnable task = torchTask;
        if (task != null) {
            synchronized (task) {
                // Clearing completion stops the task from reporting again, and a count of 10 ends
                // its loop at the next check, so the torch is left off.
                task.completion = null;
                task.toggleCount = 10;
                task.setTorch(false);
            }
        }
        stopTestTimer();
        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult peripheralResult = super.finishTestResult(result, errorCode);
        // Same stop sequence as onTestStatusChanged, so recording a result also ends any blinking
        // still in progress.
        TorchRunnable task = torchTask;
        if (task != null) {
            synchronized (task) {
                task.completion = null;
                task.toggleCount = 10;
                task.setTorch(false);
            }
        }
        stopTestTimer();
        reportPeripheralResult(Peripheral.Type.FLASH_LIGHT, peripheralResult, listener, errorCode);
        return peripheralResult;
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        // check libInit flag
        HmdDiagnosticLibErrorCode initCode = super.startTest();
        if (initCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
        }

        // FEATURE_CAMERA_FLASH picks the path; on a supported device the outcome arrives later
        // through onTorchComplete, so both branches return null.
        if (((DiagnosticClient) DiagnosticLogger.getClient()).context
                .getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Logger.info(tag, "The device supports flash.");
            this.startTorch();
        } else {
            Logger.info(tag, "The device does not support flash.");
            this.finishTestResult(
                    TestResult.Result.NOT_APPLICABLE,
                    HmdDiagnosticLibErrorCode.NO_ERROR
            );
        }
        return null;
    }

    public final void startTorch() {
        torchTask = new TorchRunnable(
                DiagnosticLogger.getClient().getContext(),
                this::onTorchComplete
        );
        executor.schedule(torchTask, 1, TimeUnit.SECONDS);
    }

    /**
     * The callback argument is ignored; finishing the ten toggles only means the blinking was
     * shown, and the user then confirms the outcome.
     */
    private void onTorchComplete(Object result) {
        onTestStatusChanged(ManualTestStatus.EXECUTION_COMPLETE);
    }

    /**
     * Flips the torch of the first listed camera; toggleCount starts at 0 and torchOn at true, and
     * their updates in run happen under the instance lock so the test can stop the loop from
     * another thread.
     */
    public static final class TorchRunnable implements Runnable {
        public final CameraManager cameraManager;
        public String cameraId;
        public boolean torchOn = true;
        public int toggleCount;
        public ResultCallback completion;

        public TorchRunnable(Context context, ResultCallback completion) {
            this.completion = completion;
            this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            assert (this.cameraManager != null);
            try {
                // Only the first camera id is used; with no cameras cameraId stays null and
                // setTorch does nothing.
                String[] cameraIdList = cameraManager.getCameraIdList();
                if (cameraIdList.length > 0) {
                    this.cameraId = cameraIdList[0];
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        public void setTorch(boolean enabled) {
            try {
                if (cameraId != null) {
                    cameraManager.setTorchMode(cameraId, enabled);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Trace: toggles 1, 3, 5, 7 and 9 turn the torch on and 2, 4, 6, 8 and 10 turn it off,
            // so ten steps give five flashes over about three seconds and end with the torch off.
            while (toggleCount < 10) {
                try {
                    synchronized (this) {
                        // Rechecked under the lock because the test may have set the count to 10
                        // after the unlocked loop test.
                        if (toggleCount >= 10) {
                            break;
                        }
                        setTorch(torchOn);
                        torchOn = !torchOn;
                        toggleCount += 1;
                    }
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop goes on until the count reaches 10.
                    e.printStackTrace();
                }
            }

            synchronized (this) {
                // Null once the test has stopped the task, so a stopped task never reports
                // completion.
                if (completion != null) {
                    completion.onResult(null);
                }
            }
        }
    }
}

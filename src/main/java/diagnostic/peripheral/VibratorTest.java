package diagnostic.peripheral;

import callback.TestListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic.core.DiagnosticClient;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

/**
 * Manual vibration test. It vibrates in a fixed pattern and then reports EXECUTION_COMPLETE, so
 * the user can confirm whether it was felt; a device without a vibrator is NOT_APPLICABLE.
 */
public final class VibratorTest extends PeripheralTest {
    public final String tag = VibratorTest.class.getSimpleName();
    /**
     * Off and on times in ms: five 500 ms buzzes with 300 ms pauses.
     */
    public static final long[] PATTERN = {0, 500, 300, 500, 300, 500, 300, 500, 300, 500};
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Vibrator vibrator;
    public TestListener listener;

    public static VibratorTest instance;

    private final Runnable completion = () -> onTestStatusChanged(ManualTestStatus.EXECUTION_COMPLETE);

    @Override
    public void onTestStatusChanged(ManualTestStatus status) {
        stopVibration();
        stopTestTimer();
        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult peripheralResult = super.finishTestResult(result, errorCode);
        stopVibration();
        reportPeripheralResult(Peripheral.Type.VIBRATOR, peripheralResult, listener, errorCode);
        return peripheralResult;
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode initCode = super.startTest();
        if (initCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
        }

        vibrator = (Vibrator) ((DiagnosticClient) DiagnosticLogger.getClient()).context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            Logger.info(tag, "The device supports vibration.");
            vibrator.vibrate(VibrationEffect.createWaveform(PATTERN, -1));
            long duration = 0;
            for (long step : PATTERN) {
                duration += step;
            }
            handler.postDelayed(completion, duration);
        } else {
            Logger.info(tag, "The device does not support vibration.");
            finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
        }
        return null;
    }

    private void stopVibration() {
        handler.removeCallbacks(completion);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

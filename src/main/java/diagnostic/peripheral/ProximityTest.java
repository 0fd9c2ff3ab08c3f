/*
 * Checks the proximity sensor by waiting for the user to cover it and then uncover it. startTest
 * registers this object as a sensor listener, and onSensorChanged tracks a covered flag and
 * finishes with PASS on the first reading above 0 that follows a reading of 0 or below. If
 * registration fails, the test ends at once as NOT_APPLICABLE. Both finishing paths unregister the
 * listener, and each reading is forwarded to the listener callback as progress.
 */
package diagnostic.peripheral;

import callback.ManualInterventionCallback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import logging.Logger;

public final class ProximityTest extends PeripheralTest implements SensorEventListener {

    /**
     * While this is true, every guard of the form !(assertionsOff || x != null) is false, so those
     * AssertionError branches never run.
     */
    private static final boolean assertionsOff = true;
    /**
     * Set once a reading at or below 0 arrives; it is reset to false on each startTest so that an
     * earlier run cannot cause an immediate pass.
     */
    public boolean covered;
    public ManualInterventionCallback listener;
    public static ProximityTest instance;
    public SensorManager sensorManager;
    public final String tag = ProximityTest.class.getName();

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);

        // Remove the listener
        if (!(assertionsOff || this.sensorManager != null)) {
            throw new AssertionError();
        }
        // Unregistering stops further onSensorChanged calls once the result is set.
        this.sensorManager.unregisterListener(this);

        reportPeripheralResult(Peripheral.Type.PROXIMITY, testResult, listener, errorCode);
        return testResult;
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        // Remove the listener
        if (!(assertionsOff || this.sensorManager != null)) {
            throw new AssertionError();
        }
        this.sensorManager.unregisterListener(this);
        stopTestTimer();
        if (this.listener != null) {
            this.listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        }
        Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
        Objects.requireNonNull(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (!(assertionsOff || sensorManager != null)) {
            throw new AssertionError();
        }
        // getDefaultSensor gives null on a device with no proximity sensor, and registerListener
        // then returns false, which sends the test to NOT_APPLICABLE below.
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        covered = false;
        if (!(assertionsOff || sensorManager != null)) {
            throw new AssertionError();
        }
        boolean result =
                sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        if (!result) {
            if (!(assertionsOff || sensorManager != null)) {
                throw new AssertionError();
            }
            sensorManager.unregisterListener(this);
            Logger.info(tag, "The device does not support proximity sensor.");
            // Ends the test immediately; startTest still returns null, so the caller learns the
            // outcome only through the reported result.
            finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
        } else {
            Logger.info(tag, "The device supports proximity sensor.");
        }
        return null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.info(tag, "accuracy -> " + accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // The reading is truncated to int, so a value such as 0.8 becomes 0 and counts as
            // covered.
            int value = (int) event.values[0];
            Logger.info(tag, "Proximity sensor new value: " + value);

            if (listener != null) {
                listener.onProgress(value, 0);
            }

            // Example: readings 5, 0, 5 give nothing, then covered = true, then PASS; readings 5,
            // 5 never pass, because covered stays false.
            int threshold = 0;
            if (value > threshold) {
                Logger.info(tag, "value " + value + " greater than or equal to threshold 0");
                if (covered) {
                    Logger.info(tag, "sensor is covered...finishing the test with pass");
                    finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                }
            } else {
                if (!covered) {
                    covered = true;
                }
            }
        }
    }
}

/*
 * Checks the ambient light sensor by waiting for the user to cover it and then uncover it.
 * startTest registers this object as a sensor listener, onSensorChanged compares each reading with
 * a threshold of 30, and finishTestResult or onTestStatusChanged unregisters the listener before
 * the result or status goes to thresholdCallback. isCovered and lastValue are reset on each start,
 * so a rerun does not inherit the previous cover state.
 */
package diagnostic.peripheral;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic.core.DiagnosticClient;
import logging.Logger;
import callback.ManualInterventionCallback;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

public final class LightSensorTest extends PeripheralTest implements SensorEventListener {
    public Sensor sensor;
    public SensorManager sensorManager;
    /**
     * Becomes true once a reading falls below the threshold after a bright one, and stays true
     * until the next start.
     */
    public boolean isCovered;
    public ManualInterventionCallback thresholdCallback;
    public final String tag = LightSensorTest.class.getName();
    public static LightSensorTest instance;
    /**
     * Holds the first reading of a run and, after that, the latest reading at or above the
     * threshold; -1 means no reading yet.
     */
    public int lastValue = -1;

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);
        Logger.debug(tag, "In unregisterListener");
        assert sensorManager != null;
        sensorManager.unregisterListener(this);
        reportPeripheralResult(Peripheral.Type.ALS, testResult, thresholdCallback, errorCode);
        return testResult;
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        Logger.debug(tag, "In unregisterListener");
        assert sensorManager != null;
        sensorManager.unregisterListener(this);
        stopTestTimer();
        if (thresholdCallback != null) {
            thresholdCallback.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        // Only LIB_NOT_INIT_ERROR from the base start is passed back; any other code lets the test
        // continue, and null is returned.
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        } else {
            Logger.debug(tag, "In startTest ");
            sensorManager = (SensorManager) Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getSystemService(Context.SENSOR_SERVICE);
            assert sensorManager != null;
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            isCovered = false;
            lastValue = -1;
            Logger.debug(tag, "In registerListener");
            assert sensorManager != null;
            // registerListener returns false when there is no light sensor, and that case ends as
            // NOT_APPLICABLE with NO_ERROR rather than as a failure.
            if (sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                Logger.debug(tag, "The device supports light sensor.");
            } else {
                Logger.debug(tag, "In unregisterListener");
                assert sensorManager != null;
                sensorManager.unregisterListener(this);
                Logger.debug(tag, "The device does not support light sensor.");
                finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
            }
            return null;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.debug(tag, "accuracy -> " + accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            int threshold = 30;
            // The lux reading is truncated to an int, so 29.9 counts as 29 and stays below the
            // threshold.
            int value = (int) event.values[0];
            if (lastValue == -1) {
                lastValue = value;
            }
            if (thresholdCallback != null) {
                thresholdCallback.onProgress(value, threshold);
            }
            // A pass needs bright, dark, then bright. For readings 50, 10, 60: the 50 sets
            // lastValue, the 10 sets isCovered because lastValue is at least 30, and the 60
            // passes. If the first reading is 10, nothing advances until a reading of 30 or more
            // arrives.
            if (value >= threshold) {
                Logger.debug(tag, "value " + value + " greater than or equal to threshold " + threshold);
                if (isCovered) {
                    Logger.debug(tag, "sensor is covered...finishing the test with pass");
                    finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                } else {
                    lastValue = value;
                }
            } else if (lastValue >= threshold || isCovered) {
                isCovered = true;
            } else {
                Logger.debug(tag, "Device under insufficient light");
            }

        }
    }
}

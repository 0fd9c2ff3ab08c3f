/*
 * Checks the accelerometer by waiting for the user to tilt the phone through three poses.
 * startTest registers sensorListener; each reading is turned into a tilt from the z axis and a
 * rotation in the screen plane, and three flags record when the phone was seen lying flat, upright
 * and sideways. The first reading after all three flags are set finishes the test as PASS;
 * finishTestResult then unregisters the listener, clears the flags and reports a G_SENSOR result,
 * while onTestStatusChanged only unregisters and notifies the listener.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic.core.DiagnosticClient;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

import java.util.Objects;

public final class GSensorTest extends PeripheralTest {
    public final String tag = GSensorTest.class.getSimpleName();
    public SensorManager sensorManager;
    public TestListener listener;
    /**
     * Set when the tilt from the z axis is under 25 or over 155 degrees, meaning the phone lies
     * close to flat, face up or down.
     */
    public boolean outOfPolarRange;
    /**
     * Set when the phone stands near upright, its rotation within 10 degrees of 0 or 180.
     */
    public boolean outOfAzimuthRange;
    /**
     * Set when the phone is turned near sideways, its rotation between 80 and 100 degrees.
     */
    public boolean levelReached;

    public static GSensorTest instance;

    @Override
    public void onTestStatusChanged(ManualTestStatus status) {
        stopTestTimer();

        assert (sensorManager != null);
        sensorManager.unregisterListener(sensorListener);

        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult peripheralResult = super.finishTestResult(result, errorCode);

        assert (sensorManager != null);
        sensorManager.unregisterListener(sensorListener);

        outOfPolarRange = false;
        outOfAzimuthRange = false;
        levelReached = false;

        reportPeripheralResult(Peripheral.Type.G_SENSOR, peripheralResult, listener, errorCode);
        return peripheralResult;
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        // check libInit flag
        HmdDiagnosticLibErrorCode initCode = super.startTest();
        if (initCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
        }

        sensorManager =
                (SensorManager) Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context)
                        .getSystemService(
                                Context.SENSOR_SERVICE
                        );
        assert (sensorManager != null);

        Sensor accelerometer =
                sensorManager
                        .getDefaultSensor(
                                Sensor.TYPE_ACCELEROMETER
                        );
        assert (sensorManager != null);

        // A false return is treated as a device without an accelerometer and ends the test as
        // NOT_APPLICABLE.
        boolean registered =
                sensorManager
                        .registerListener(
                                sensorListener,
                                accelerometer,
                                SensorManager.SENSOR_DELAY_NORMAL
                        );

        if (!registered) {
            assert (sensorManager != null);
            sensorManager.unregisterListener(sensorListener);
            Logger.info(tag, "The device does not support G Sensor.");
            finishTestResult(
                    TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR
            );
        } else {
            Logger.info(tag, "The device supports G Sensor.");
            // Flags are cleared so poses seen in an earlier run do not count.
            levelReached = false;
            outOfAzimuthRange = false;
            outOfPolarRange = false;
        }
        return null;
    }

    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            // 1 is the value of Sensor.TYPE_ACCELEROMETER.
            if (type == 1) {
                if (outOfPolarRange && outOfAzimuthRange && levelReached) {
                    finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                } else {
                    // Cloned so normalising leaves the event's own array untouched; for example a
                    // raw (0, 9.81, 0) has length 9.81 and becomes (0, 1, 0).
                    float[] gValues = event.values.clone();
                    double g =
                            Math.sqrt(
                                    gValues[0] * gValues[0]
                                            + gValues[1] * gValues[1]
                                            + gValues[2] * gValues[2]);
                    gValues[0] = (float) (gValues[0] / g);
                    gValues[1] = (float) (gValues[1] / g);
                    gValues[2] = (float) (gValues[2] / g);

                    // acos of the normalised z gives the tilt: flat face up, (0, 0, 1), gives 0
                    // degrees, and upright, (0, 1, 0), gives 90.
                    double inclination = Math.acos(gValues[2]);
                    int polarAngle = (int) Math.round(Math.toDegrees(inclination));

                    // A near-flat reading sets only the polar flag; rotation is computed only for
                    // tilts between 25 and 155 degrees.
                    if (polarAngle < 25 || polarAngle > 155) {
                        outOfPolarRange = true;
                    } else {
                        // atan2(x, y) measures rotation from the y axis: (0, 1, 0) gives 0 and
                        // marks upright, (1, 0, 0) gives 90 and marks the sideways pose; abs folds
                        // both directions together, so -90 counts too.
                        double rotation = Math.atan2(gValues[0], gValues[1]);
                        int azimuthalAngle = (int) Math.round(Math.toDegrees(rotation));
                        azimuthalAngle = Math.abs(azimuthalAngle);

                        if (azimuthalAngle <= 10 || azimuthalAngle >= 170) {
                            outOfAzimuthRange = true;
                        } else if (azimuthalAngle >= 80 && azimuthalAngle <= 100) {
                            levelReached = true;
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Logger.info(tag, "accuracy -> " + accuracy);
        }
    };
}

/*
 * Runs a manual gyroscope check: startTest registers a listener on the default gyroscope, and the
 * listener normalizes each reading and counts it toward the current step while the vector lies
 * between 25 and 155 degrees from the z axis. Steps 1, 2 and 3 look at the x, y and z components
 * in turn, and each step needs 20 non-negative samples before it moves on. After step 3,
 * finishIfDone unregisters the listener and turns the counts into PASS or FAIL through
 * finishTestResult, which reports a gyroscope result to callback. finishIfDone and
 * finishTestResult call each other, and the mIsFinished flag stops that from looping.
 */
package diagnostic.peripheral;

import callback.TestListener;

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

public final class GyroscopeTest extends PeripheralTest {
    
    public static GyroscopeTest instance;
    
    public final String TAG = GyroscopeTest.class.getSimpleName();
    
    /**
     * Sensor callbacks drive the whole step sequence; the listener stays registered from startTest
     * until finishIfDone unregisters it.
     */
    public final SensorEventListener mSensorListener = new SensorEventListener() {
        
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Works on a copy so the in-place normalization below leaves event.values
                // untouched.
                float[] mGData = event.values.clone();
                
                // Normalize the rotation vector
                float x = mGData[0];
                float x2 = x * x;
                float y = mGData[1];
                float y2 = y * y;
                float z = mGData[2];
                float z2 = z * z;
                // Example: a reading of (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8);
                // acos(0.8) is about 36.87 degrees, which rounds to 37 and falls inside the
                // accepted window.
                double sqrt = Math.sqrt(z2 + (y2 + x2));
                mGData[0] = (float) (mGData[0] / sqrt);
                mGData[1] = (float) (mGData[1] / sqrt);
                mGData[2] = (float) (mGData[2] / sqrt);
                // Angle between the normalized vector and the z axis, in degrees
                int degree = (int) Math.round(Math.toDegrees(Math.acos(mGData[2])));
                
                // The bounds are inclusive, and readings outside them are ignored without touching
                // any counter. A reading along the z axis, (0, 0, 1), gives 0 degrees and is
                // skipped.
                if (degree >= 25 && degree <= 155) {
                    
                    // Steps 1, 2 and 3 read indices 0, 1 and 2, the x, y and z components, so
                    // mCurrentStep must stay between 1 and 3. startTest sets it to 1.
                    float mArrowAngle = mGData[mCurrentStep - 1];
                    if (mCurrentStep == 1) {
                        if (mArrowAngle >= 0) {
                            mXPositiveValues++;
                            // Only the current step's counter grows, so each counter stops at
                            // exactly 20 once its step advances.
                            if (mXPositiveValues == 20) {
                                mCurrentStep += 1;
                            }
                        }
                    } else if (mCurrentStep == 2) {
                        if (mArrowAngle >= 0) {
                            mYPositiveValues++;
                            if (mYPositiveValues == 20) {
                                mCurrentStep += 1;
                            }
                        }
                    } else if (mCurrentStep == 3) {
                        // In step 3 a non-negative z means an angle of at most 90 degrees, so only
                        // 25 to 90 degrees count here.
                        if (mArrowAngle >= 0) {
                            mZPositiveValues++;
                            if (mZPositiveValues == 20) {
                                Logger.info(TAG, "mZPositiveValues:" + mZPositiveValues);
                                // The flag must be set before finishIfDone runs, because
                                // finishIfDone reports a result only when it sees the flag set.
                                mIsFinished = true;
                                finishIfDone();
                            }
                        }
                    }
                }
            }
        }
        
        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
            Logger.info(TAG, "accuracy -> " + i);
        }
    };
    public SensorManager mSensorManager;
    /**
     * Holds 1, 2 or 3 while a test runs and selects both the component being checked and the
     * counter being increased.
     */
    public int mCurrentStep;
    public int mXPositiveValues;
    public int mYPositiveValues;
    public int mZPositiveValues;
    /**
     * Set only when step 3 completes. finishIfDone reads it and clears it.
     */
    public boolean mIsFinished;
    public TestListener callback;
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        TestResult test = super.finishTestResult(result, error);
        // Stops sensor delivery after any result. mIsFinished is already false on this path, so
        // this call only unregisters and does not call back into finishTestResult.
        finishIfDone();
        reportPeripheralResult(Peripheral.Type.GYROSCOPE, test, callback, error);
        return test;
    }
    
    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        checkLibraryInitialized();
        // Sampling stops before the status is passed on for user confirmation.
        finishIfDone();
        if (callback != null) {
            callback.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }
    
    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode result = super.startTest();
        if (result == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return result;
        }
        
        Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
        Objects.requireNonNull(context);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        assert mSensorManager != null;
        Sensor mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Counters and step are reset before registering, so the first event of a new run is
        // counted from step 1.
        mXPositiveValues = 0;
        mYPositiveValues = 0;
        mZPositiveValues = 0;
        mCurrentStep = 0x01;
        mIsFinished = false;
      
        assert mSensorManager != null;
        // Sampling period in microseconds
        if (!mSensorManager.registerListener(mSensorListener, mGyroscopeSensor, 100000)) {
            finishIfDone();
            Logger.info(TAG, "The device does not support gyroscope sensor.");
            finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
        } else {
            Logger.info(TAG, "The device supports gyroscope sensor.");
        }
        // Returns null once the listener is registered or the test has ended as not applicable.
        return null;
    }
    
    public final void finishIfDone() {
        assert mSensorManager != null;
        // Unregisters on every call, so any caller stops sensor delivery even when no result is
        // reported.
        mSensorManager.unregisterListener(mSensorListener);
        TestResult.Result result;
        HmdDiagnosticLibErrorCode error;
        Logger.debug(TAG, "mIsFinished:" + mIsFinished);
        if (mIsFinished) {
            // Cleared before finishTestResult, which calls finishIfDone again; with the flag false
            // that second call only unregisters and returns.
            mIsFinished = false;
            if (mXPositiveValues != 20 || mYPositiveValues != 20 || mZPositiveValues != 20) {
                result = TestResult.Result.FAIL;
                error = HmdDiagnosticLibErrorCode.UNKNOWN_ERROR;
            } else {
                result = TestResult.Result.PASS;
                error = HmdDiagnosticLibErrorCode.NO_ERROR;
            }
            finishTestResult(result, error);
        }
    }
}

/*
 * Runs a manual compass test that turns gravity (or accelerometer) and magnetometer readings into
 * an azimuth and gives the listener a rotate animation for each new heading. startTest registers
 * the sensors and ends the test as not applicable when either kind is missing. Otherwise
 * onTestStatusChanged stops the timer and sensors and asks the listener for user confirmation, and
 * finishTestResult unregisters the sensors and reports the result.
 */
package diagnostic.peripheral;

import callback.AnimationCallback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.model.TestResult.Result;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import app.diagnostic.core.DiagnosticClient;
import logging.Logger;
import app.diagnostic3.DiagnosticLogger;

public final class CompassTest extends PeripheralTest {

	public static final String TAG = "C";
	/**
	 * azimuth is the latest heading in degrees, from 0 up to 360; currentAzimuth is the negated
	 * heading the last animation ended on, used as the next animation's start angle.
	 */
	public float azimuth = 0f;
	public float currentAzimuth = 0f;
	public static CompassTest instance;
	public AnimationCallback listener;
	public SensorManager sensorManager;
	public Sensor gravitySensor;
	public Sensor accelerometer;
	public Sensor magnetometer;

	public boolean hasAccelerometer;
	public boolean hasMagnetometer;
	public boolean hasGravitySensor;

	@Override
	public final TestResult finishTestResult(Result result, HmdDiagnosticLibErrorCode error) {
		TestResult testResult = super.finishTestResult(result, error);
		unregisterSensors();
		reportPeripheralResult(Peripheral.Type.E_COMPASS, testResult, listener, error);
		return testResult;
	}

	@Override
	public final void onTestStatusChanged(ManualTestStatus newStatus) {
		stopTestTimer();

		unregisterSensors();

		if (listener != null) {
			listener.onExecutionCompletedWaitingForUserConfirmation(newStatus);
		}
	}

	@Override
	public final HmdDiagnosticLibErrorCode startTest() {
		HmdDiagnosticLibErrorCode error = super.startTest();
		if (error == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
			return error;
		}

		this.sensorManager = (SensorManager) Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getSystemService(Context.SENSOR_SERVICE);
		assert sensorManager != null;

		gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		assert this.sensorManager != null;
		// registerListener returns false when getDefaultSensor gave no sensor, so these flags
		// double as feature detection; hasAccelerometer stays false whenever gravity is used, and
		// unregisterSensors removes exactly what was registered.
		hasGravitySensor = sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
		if (!hasGravitySensor) {
			hasAccelerometer = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		hasMagnetometer = sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);

		Logger.info(TAG, "Has Gravity Sensor? " + hasGravitySensor
			+ ", Has Accelerometer Sensor? " + hasAccelerometer
			+ ", Has Magnetic Field Sensor? " + hasMagnetometer);


		if ((hasGravitySensor || hasAccelerometer) && hasMagnetometer) {
			Logger.info(TAG, "The device supports E-Compass.");
		} else {
			unregisterSensors();
			Logger.info(TAG, "The device does not support sensors required for E-Compass.");
			finishTestResult(Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
		}
		return null;
	}

	public final void unregisterSensors() {
		//We have the following sensors: Gravity/Accelerometer and MagneticField
		assert sensorManager != null;

		if (hasGravitySensor) {
			sensorManager.unregisterListener(sensorListener, gravitySensor);
		} else if (hasAccelerometer) {
			sensorManager.unregisterListener(sensorListener, accelerometer);
		}
		if (hasMagnetometer)
			sensorManager.unregisterListener(sensorListener, magnetometer);
	}

	/**
	 * Filtered vectors shared across events; because onSensorChanged is synchronized on the
	 * listener, one event's update and matrix step finish before the next event starts.
	 */
	public final float[] accelerometerValues = new float[3];
	public final float[] magnetometerValues = new float[3];

	public final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public final synchronized void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();
			switch (sensorType) {
				case Sensor.TYPE_GRAVITY:
				case Sensor.TYPE_ACCELEROMETER:
					// Each axis keeps 97% of its old value and takes about 3% of the new reading;
					// from 0, a reading of 9.81 gives about 0.29, so values settle over many
					// events and jitter is damped.
					accelerometerValues[0] = accelerometerValues[0] * 0.97f + event.values[0] * 0.029999971f;
					accelerometerValues[1] = accelerometerValues[1] * 0.97f + event.values[1] * 0.029999971f;
					accelerometerValues[2] = accelerometerValues[2] * 0.97f + event.values[2] * 0.029999971f;
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					magnetometerValues[0] = magnetometerValues[0] * 0.97f + event.values[0] * 0.029999971f;
					magnetometerValues[1] = magnetometerValues[1] * 0.97f + event.values[1] * 0.029999971f;
					magnetometerValues[2] = magnetometerValues[2] * 0.97f + event.values[2] * 0.029999971f;
					break;
				default:
					return;
			}
			float R[] = new float[9];
			float I[] = new float[9];
			// Returns false, and the event is skipped, while the filtered vectors cannot give a
			// valid frame, for example while the gravity vector is still near its zero start.
			boolean success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues);
			Logger.info(TAG, "Is SensorManager.getRotationMatrix successful? " + success);
			if (success) {
				float orientation[] = new float[3];
				SensorManager.getOrientation(R, orientation);
				azimuth = (float) Math.toDegrees(orientation[0]); // orientation
				// Maps the -180..180 result of Math.toDegrees onto 0..360: -90 becomes 270, while
				// 45 stays 45.
				azimuth = (azimuth + 360) % 360;
				Logger.info(TAG,"Current Azimuth: " + currentAzimuth + ", calculated azimuth: " + azimuth);
				adjustNorth(CompassTest.this);
			}
		}

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
			Logger.info(TAG, "accuracy -> " + accuracy);
		}
	};

	public static void adjustNorth(CompassTest compassTest) {
		Logger.info(TAG, "Adjusting North");
		// Rotates about the view's centre from the last angle to the negated heading; with
		// currentAzimuth 0 and azimuth 270 it animates from 0 to -270, then stores -270 as the
		// next start.
		Animation ra = new RotateAnimation(
				compassTest.currentAzimuth,    // From oldAzimuth
				-compassTest.azimuth,          // To newAzimuth
				Animation.RELATIVE_TO_SELF, 0.5f,      // Pivot point of X-axis
				Animation.RELATIVE_TO_SELF, 0.5f);     // Pivot point of Y-axis
		compassTest.currentAzimuth = -compassTest.azimuth;

		ra.setDuration(210);
		// Keeps the view at the end angle after the 210 ms animation instead of snapping back.
		ra.setFillAfter(true);
		Logger.debug(TAG, "animation:" + ra);
		AnimationCallback listener = compassTest.listener;
		if (listener != null) {
			listener.onAnimation(ra);
		}
	}
}

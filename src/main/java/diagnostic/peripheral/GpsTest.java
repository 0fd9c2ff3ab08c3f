/*
 * Acquires a location fix as an automated GPS test. startTest adds the location mode-change action
 * to filter and calls checkGpsProvider, which reports NOT_APPLICABLE without a gps provider, FAIL
 * when location is off or permission is missing, and otherwise posts a message so the main-thread
 * handler requests updates and starts a Timer running GpsTimeoutTask. The first location delivered
 * to locationListener decides the result, and stateReceiver re-runs the check whenever the
 * location mode changes. finishTestResult is the common end point: it cancels the timer,
 * unregisters the receiver, removes location updates and reports a GPS result.
 */
package diagnostic.peripheral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic.core.DiagnosticClient;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import logging.Logger;

import java.util.Objects;
import java.util.Timer;

public final class GpsTest extends AutomatedTestRunner {
    public static GpsTest instance;
    public final String tag = GpsTest.class.getSimpleName();
    /**
     * Holds the MODE_CHANGED action that startTest adds and that stateReceiver is registered with.
     */
    public final IntentFilter filter = new IntentFilter();
    public LocationManager locationManager;
    /**
     * Tracks whether stateReceiver is registered, so checkGpsProvider registers it only once and
     * finishTestResult unregisters it only when needed.
     */
    public boolean receiverRegistered;
    /**
     * Timeout timer; replaced on each successful check and cancelled in finishTestResult.
     */
    public Timer timer = null;

    /**
     * Bound to the main looper, so requestLocationUpdates is called on a looper thread and
     * listener callbacks arrive there; the message content is ignored, any message triggers the
     * requests.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logger.debug(tag, "In Handler handleMessage");
            Logger.info(tag, "executeTask() called :mLocationManager: " + locationManager);
            if (locationManager != null) {
                try {
                    if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                        Logger.info(tag, "NETWORK_PROVIDER exists");
                        // Updates at least every 1000 ms with no minimum distance; both providers
                        // feed the same listener, so whichever reports first ends the test.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                    }
                    if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                        Logger.info(tag, "GPS_PROVIDER exists");
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
                    }
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                    Logger.error(tag, "SecurityException : " + ex.getMessage());
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                    Logger.error(tag, "IllegalArgumentException : " + ex.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.error(tag, "Exception : " + ex.getMessage());
                }
            }
        }
    };

    /**
     * Called on each location mode change: switching location off removes the pending updates, and
     * the following checkGpsProvider ends the test as FAIL because location is disabled; switching
     * it on runs the full check again, restarting the requests and the timer.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(tag, "Location State Receiver onReceive() called");
            if (locationManager != null) {
                boolean locationEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
                Logger.info(tag, "Location State Receiver onReceive() isLocationEnabled: " + locationEnabled);
                if (!locationEnabled) {
                    GpsTest.this.stopLocationUpdates();
                }
                GpsTest.this.checkGpsProvider();
            }
        }
    };

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger.info(tag, "onLocationChanged() called");
            // Any fix ends the test as PASS whatever its accuracy or source; the mock-provider
            // flag is only logged.
            if (location != null) {
                Logger.info(tag, "Location received: " + location);
                Logger.info(tag, "Is location from mock provider? " + location.isFromMockProvider());
                finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
            } else {
                Logger.info(tag, "Null location received");
                finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.LOCATION_ACQUIRE_ERROR);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.info(tag, "onProviderDisabled() called -> provider: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.info(tag, "onProviderEnabled() called -> provider: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.info(tag, "onStatusChanged() called -> provider: " + provider + ", status: " + status);
        }
    };

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        // Cleanup follows the base result, so every end path, whether location, timeout, receiver
        // or failed check, releases the same resources.
        TestResult peripheralResult = super.finishTestResult(result, errorCode);

        Logger.debug(tag, "In stopTimer");
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        Logger.debug(tag, "In unregisterReceiver : " + this.receiverRegistered);
        if (this.receiverRegistered) {
            // The flag is cleared before unregistering, so a later finish skips the unregister
            // call.
            this.receiverRegistered = false;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context)
                    .unregisterReceiver(this.stateReceiver);
        }

        Logger.info(tag, "removeLocationUpdates() called");
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
        reportResult(Peripheral.Type.GPS, peripheralResult, errorCode);
        return peripheralResult;
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        // check libInit flag
        HmdDiagnosticLibErrorCode initCode = super.startTest();
        if (initCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
        }

        // MODE_CHANGED is broadcast when the user toggles location, which is what stateReceiver
        // reacts to.
        this.filter.addAction("android.location.MODE_CHANGED");
        this.checkGpsProvider();
        return null;
    }

    public final void checkGpsProvider() {
        // Fetched again on each call, including calls from stateReceiver.
        this.locationManager =
                (LocationManager) Objects.requireNonNull(DiagnosticLogger.getClient().getContext())
                        .getSystemService(
                                Context.LOCATION_SERVICE
                        );
        Logger.debug(tag, "In checkGPSProviderEnabled mLocationManager: " + this.locationManager);

        if (this.locationManager != null) {
            boolean isLocationProviderEnabled = LocationManagerCompat.isLocationEnabled(this.locationManager);
            Logger.debug(tag, "GPS_LOCATION_PROVIDER:" + this.locationManager.isProviderEnabled("gps"));
            Logger.debug(tag, "NETWORK_LOCATION_PROVIDER:" + this.locationManager.isProviderEnabled("network"));
            Logger.debug(tag, "In checkGPSProviderEnabled mIsProviderEnabled: " + isLocationProviderEnabled);
            Logger.debug(tag, "mLocationManager.getAllProviders():" + this.locationManager.getAllProviders());
            // Only the gps provider decides whether the test applies; a device with just a network
            // provider is NOT_APPLICABLE.
            if (!this.locationManager.getAllProviders().contains("gps")) {
                Logger.debug(tag, "Device does not support GPS ");
                finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
                return;
            }

            Logger.debug(tag, "In registerReceiver : " + this.receiverRegistered);
            // Registered before the enabled and permission checks, so a FAIL below, going through
            // finishTestResult, unregisters it again at once.
            if (!this.receiverRegistered) {
                this.receiverRegistered = true;

                Objects.requireNonNull(DiagnosticLogger.getClient().getContext())
                        .registerReceiver(
                                this.stateReceiver,
                                this.filter
                        );
            }

            // Location switched off is reported with PERMISSION_ERROR, the same code as a missing
            // permission.
            if (!isLocationProviderEnabled) {
                finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
                return;
            }

            // Both fine and coarse location must be granted; 0 is
            // PackageManager.PERMISSION_GRANTED.
            boolean permissionGranted = ContextCompat.checkSelfPermission(Objects.requireNonNull(DiagnosticLogger.getClient().getContext()), "android.permission.ACCESS_FINE_LOCATION") == 0
                    && ContextCompat.checkSelfPermission(DiagnosticLogger.getClient().getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0;

            Logger.debug(tag, "In checkPermission :" + permissionGranted);
            if (!permissionGranted) {
                finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
            } else {
                // Location requests run later on the handler's thread, while the timer below
                // starts right away on this thread.
                this.handler.sendEmptyMessage(1);
                Logger.debug(tag, "In startTimer");
                Logger.debug(tag, "In stopTimer");
                // Any earlier timer is cancelled so a re-check from stateReceiver leaves only one
                // timeout pending.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }

                this.timer = new Timer();
                // The delay in milliseconds is the value of the client's getLastSync; when it
                // elapses GpsTimeoutTask finishes the test with TIMEOUT_ERROR on the timer's own
                // thread.
                this.timer.schedule(
                        new GpsTimeoutTask(this),
                        DiagnosticLogger.getClient().getLastSync()
                );
            }
        }
    }

    /**
     * Used by stateReceiver when location is switched off; unlike finishTestResult it leaves the
     * timer and receiver in place.
     */
    private void stopLocationUpdates() {
        Logger.info(tag, "removeLocationUpdates() called");
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
    }
}

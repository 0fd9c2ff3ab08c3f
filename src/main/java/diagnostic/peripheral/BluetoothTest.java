/*
 * Runs an automated Bluetooth check that passes as soon as discovery reports a nearby device.
 * startTest records whether the adapter was already on and calls checkLocationState. That method
 * either switches the adapter on, and the state receiver calls back into it once the adapter is
 * on, or, when location and permissions allow, schedules discovery and a timeout timer.
 * finishTestResult is the one teardown path: it unregisters receivers, cancels the timer and any
 * pending discovery start, reports the result and switches the adapter off again if the test
 * switched it on.
 */
package diagnostic.peripheral;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.model.TestResult.Result;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.util.Objects;
import java.util.Timer;

import app.diagnostic.core.DiagnosticClient;
import logging.Logger;
import app.diagnostic3.DiagnosticLogger;

public final class BluetoothTest extends AutomatedTestRunner {

    /**
     * Set in startTest; checkLocationState, enableBluetooth and startBluetoothDiscovery use it
     * without a null check, so they may only run after startTest found an adapter.
     */
    public BluetoothAdapter mAdapter;
    /**
     * These flags make each receiver register at most once and let finishTestResult unregister
     * only registered ones, since Android throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    public boolean stateReceiverRegistered;
    public boolean discoveryReceiverRegistered;
    public boolean locationReceiverRegistered;
    public BluetoothDevice foundDevice;
    /**
     * finishTestResult disables the adapter only when this is false, so an adapter the user had on
     * stays on.
     */
    public boolean adapterWasEnabled;
    public static BluetoothTest instance;

    public final String tag = BluetoothTest.class.getSimpleName();
    public final IntentFilter discoveryFilter = new IntentFilter();
    public final IntentFilter stateFilter = new IntentFilter();
    public final IntentFilter locationFilter = new IntentFilter();
    public Timer timer = null;
    /**
     * Carries only the delayed discovery start, so clearing its callbacks in finishTestResult
     * cancels a start that has not yet run.
     */
    private final Handler discoveryHandler = new Handler(Looper.getMainLooper());

    @Override
    public final TestResult finishTestResult(Result result, HmdDiagnosticLibErrorCode error) {
        // After unregistering, later broadcasts no longer reach this test, such as the
        // ACTION_DISCOVERY_FINISHED that cancelDiscovery below can trigger, so they cannot finish
        // it a second time.
        if (stateReceiverRegistered) {
            stateReceiverRegistered = false;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).unregisterReceiver(stateReceiver);
        }
        if (discoveryReceiverRegistered) {
            discoveryReceiverRegistered = false;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).unregisterReceiver(discoveryReceiver);
        }
        if (locationReceiverRegistered) {
            locationReceiverRegistered = false;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).unregisterReceiver(locationReceiver);
        }
        Logger.debug(tag, "In stopTimer");
        if (timer != null) {
            timer.cancel();
        }
        // Drops a discovery start still inside its 500 ms delay, so discovery does not begin after
        // the test has ended.
        discoveryHandler.removeCallbacksAndMessages(null);

        TestResult testResult = super.finishTestResult(result, error);
        reportResult(Peripheral.Type.BLUETOOTH, testResult, error);
        if (mAdapter != null) {
            // From Android 12, cancelDiscovery and disable need scan and connect permissions, so
            // they are skipped without them; on older versions hasScanPermission returns true.
            if (hasScanPermission()) {
                mAdapter.cancelDiscovery();
            }
            if (!adapterWasEnabled && hasScanPermission()) {
                mAdapter.disable();
            }
        }
        return testResult;
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode error = super.startTest();
        // Only the not-initialised error stops the test; other codes from super.startTest are
        // ignored, and null is returned once the test is under way.
        if (error == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR)
        {
            return error;
        }

        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        locationFilter.addAction(LocationManager.MODE_CHANGED_ACTION);

        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.BLUETOOTH_STATE_ERROR);
            return null;
        }
        adapterWasEnabled = mAdapter.isEnabled();
        checkLocationState();

        return null;
    }

    /**
     * One ACTION_FOUND ends the test, so a single nearby device is enough to pass; if discovery
     * finishes first, foundDevice decides pass or fail.
     */
    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(tag, "Bluetooth Discovery Receiver onReceive() called");
            String action = intent.getAction();
            Logger.info(tag, "Bluetooth Discovery Receiver onReceive() action: " + action);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                foundDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (foundDevice == null) {
                    finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.BLUETOOTH_DISCOVERY_ERROR);
                } else {
                    finishTestResult(Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (foundDevice == null) {
                    finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.BLUETOOTH_DISCOVERY_ERROR);
                } else {
                    finishTestResult(Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                }
            }
        }
    };

    private void startBluetoothDiscovery() {
        if(!discoveryReceiverRegistered) {
            discoveryReceiverRegistered = true;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).registerReceiver(discoveryReceiver, discoveryFilter);
        }
        mAdapter.startDiscovery();
    }

    /**
     * STATE_ON re-runs checkLocationState, which now takes the enabled branch. ERROR, also the
     * default when the extra is missing, fails the test, and intermediate states such as turning
     * on are ignored.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(tag, "Bluetooth State Receiver onReceive() called");
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Logger.info(tag, "Bluetooth State Receiver onReceive() state: " + state);

            if (state == BluetoothAdapter.STATE_ON) {
                checkLocationState();
            } else if (state == BluetoothAdapter.ERROR) {
                Logger.info(tag, "Bluetooth is not working properly");
                finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.BLUETOOTH_STATE_ERROR);
            }
        }
    };

    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(tag, "Location State Receiver onReceive() called");

            checkLocationState();
        }
    };

    /**
     * The state receiver is registered before enable() so that the STATE_ON broadcast that
     * continues the test is not missed.
     */
    private void enableBluetooth() {
        if(!stateReceiverRegistered) {
            stateReceiverRegistered = true;
            Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).registerReceiver(stateReceiver, stateFilter);
        }
        mAdapter.enable();
    }

    /**
     * Re-entered from the state and location receivers, and needs mAdapter non-null. If the
     * adapter is on, it fails when location is off or permissions are missing, and otherwise
     * schedules discovery. If the adapter is off, it enables it after 900 ms unless Android 12 or
     * later lacks scan permission.
     */
    public final void checkLocationState() {
        if (mAdapter.isEnabled()) {
            LocationManager lm = (LocationManager) (Objects.requireNonNull(DiagnosticLogger.getClient().getContext()).getSystemService(Context.LOCATION_SERVICE));
            assert lm != null;

            boolean locationEnabled = LocationManagerCompat.isLocationEnabled(lm);

            boolean gpsLocationProvider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Logger.debug(tag, "GPS_LOCATION_PROVIDER:" + gpsLocationProvider);
            boolean networkLocationProvider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger.debug(tag, "NETWORK_LOCATION_PROVIDER:" + networkLocationProvider);
            Logger.debug(tag, "LocationManagerCompat isLocationEnabled:" + locationEnabled);

            // Registered here so that a later change of location mode re-runs this method.
            if (!locationReceiverRegistered) {
                locationReceiverRegistered = true;
                Objects.requireNonNull(DiagnosticLogger.getClient().getContext()).registerReceiver(locationReceiver, locationFilter);
            }

            if (!locationEnabled) {
                finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
            } else {
                boolean hasPermission;
                // Android 12 and later check the Bluetooth scan and connect permissions; older
                // versions need both fine and coarse location, and missing either one fails the
                // test.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    hasPermission = hasScanPermission();
                    Logger.info(tag, "Android S hasPermission:" + hasPermission);
                } else { //android s lower
                    hasPermission = true;
                    if (ContextCompat.checkSelfPermission(Objects.requireNonNull(DiagnosticLogger.getClient().getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(DiagnosticLogger.getClient().getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                    }
                    Logger.info(tag, "Android R and lower hasPermission:" + hasPermission);
                }

                if (!hasPermission) {
                    finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
                }
                else {
                    //schedule to start searching for bluetooth devices after 0.5s
                    scheduleDiscovery();
                }
            }
        } else {
            // With the adapter off, Android 12 and later without scan and connect permissions fail
            // at once, because enabling the adapter there also needs them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasScanPermission()) {
                finishTestResult(Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
            } else {
                //wait for 0.9s before enabling Bluetooth
                new Handler(Looper.getMainLooper()).postDelayed(() -> enableBluetooth(), 900);
            }
        }
    }

    /**
     * Starts discovery after 500 ms and arms a timeout. Any running timer is cancelled first, so
     * only one BluetoothTimeoutTask is pending; its delay in milliseconds comes from the client's
     * getLastSync().
     */
    public final void scheduleDiscovery() {
        Logger.debug(tag, "In startDiscovery");
        // start discovery after half a second
        discoveryHandler.postDelayed(() -> startBluetoothDiscovery(), 500);
        Logger.debug(tag, "In startTimer");
        Logger.debug(tag, "In stopTimer");
        if (timer != null) {
            timer.cancel();
        }
        // A new Timer is created each time, because a cancelled Timer cannot schedule tasks again.
        timer = new Timer();
        timer.schedule(new BluetoothTimeoutTask(this), DiagnosticLogger.getClient().getLastSync());
    }

    /**
     * From Android 12 both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted; older versions
     * have no such runtime permissions, so this returns true.
     */
    public final boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Logger.info(tag, "Check bluetooth scan permission");
            return ContextCompat.checkSelfPermission(DiagnosticLogger.getClient().getContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(DiagnosticLogger.getClient().getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }
}

/*
 * Runs an automated Wi-Fi check that passes when a scan yields any access point. startTest gets
 * the WifiManager and calls checkPrerequisites. That method ends the test at once when Wi-Fi or
 * location is off or fine-location permission is missing, and otherwise calls startTimer.
 * startTimer either passes on cached scan results or starts a scan whose broadcast feeds
 * onScanResults, and it schedules a WifiTimeoutTask as the deadline. Every outcome goes through
 * finishTestResult, which cancels the timer and unregisters each receiver that its flag marks as
 * registered.
 */
package diagnostic.peripheral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic.core.Strings;
import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.util.List;
import java.util.Timer;

import logging.Logger;

/**
 * Passes when a Wi-Fi scan returns at least one result. Fails early if Wi-Fi is off, location is
 * off, or fine location permission is not granted. WifiTimeoutTask is scheduled as the time limit.
 */
public final class WifiTest extends AutomatedTestRunner {
    public static WifiTest instance;
    /**
     * Replaced in startTimer because a cancelled Timer cannot schedule again; it is cancelled in
     * finishTestResult and on a failed start.
     */
    public Timer timer;
    /**
     * Set true in the static block, so the assertion checks in checkPrerequisites never throw.
     */
    private static final boolean assertionsOff;
    public final IntentFilter scanFilter;
    public final IntentFilter wifiStateFilter;
    public final IntentFilter locationFilter;
    public WifiManager wifiManager;
    /**
     * Each flag tracks whether its receiver is registered. Registering sets it, and
     * finishTestResult clears it before unregistering, so each receiver is unregistered at most
     * once per registration.
     */
    public boolean scanRegistered;
    public boolean wifiStateRegistered;
    public boolean locationRegistered;
    public final String tag;

    public final BroadcastReceiver scanReceiver;

    public final BroadcastReceiver wifiStateReceiver;

    public final BroadcastReceiver locationReceiver;

    static {
        assertionsOff = true;
    }

    public WifiTest() {
        super();
        this.tag = WifiTest.class.getSimpleName();
        this.scanFilter = new IntentFilter();
        this.wifiStateFilter = new IntentFilter();
        this.locationFilter = new IntentFilter();
        this.timer = new Timer();

        // Fires on SCAN_RESULTS once registerWifiScanReceiver has run; it reads the results from
        // wifiManager and ends the test through onScanResults.
        this.scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info(WifiTest.this.tag, "Wi-Fi Scan Receiver onReceive() called");
                List scanResults = WifiTest.this.wifiManager.getScanResults();
                WifiTest.this.onScanResults(scanResults);
            }
        };
        this.wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info(WifiTest.this.tag, "Wi-Fi State Receiver onReceive() called");
                // 3 is WifiManager.WIFI_STATE_ENABLED, and a missing extra defaults to 4,
                // WIFI_STATE_UNKNOWN, so only the enabled state re-runs the prerequisite check.
                if (intent.getIntExtra("wifi_state", 4) == 3) {
                    WifiTest.this.checkPrerequisites();
                } else {
                    Logger.info(WifiTest.this.tag, "In else mWifiStateReceiver");
                }

            }
        };
        this.locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info(WifiTest.this.tag, "Location State Receiver onReceive() called");
                // Any location mode change re-runs the whole check, which can start a new timer
                // and scan while this receiver is still registered.
                WifiTest.this.checkPrerequisites();
            }
        };
    }

    private void onScanResults(List list) {
        Logger.info(this.tag, "In setScanResult");
        TestResult.Result result;
        HmdDiagnosticLibErrorCode code;
        // A null or empty list fails with WIFI_SCAN_ERROR; one or more results pass.
        if (list != null && !list.isEmpty()) {
            result = TestResult.Result.PASS;
            code = HmdDiagnosticLibErrorCode.NO_ERROR;
        } else {
            result = TestResult.Result.FAIL;
            code = HmdDiagnosticLibErrorCode.WIFI_SCAN_ERROR;
        }

        this.finishTestResult(result, code);
    }

    private void registerWifiScanReceiver() {
        Logger.debug(this.tag, Strings.builder("In registerWifiScanReceiver :").append(this.scanRegistered).toString());
        if (!this.scanRegistered) {
            this.scanRegistered = true;
            Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            if (context == null) {
                throw new NullPointerException();
            }

            context.registerReceiver(this.scanReceiver, this.scanFilter);
        }

        // A scan is requested on every call, even when the receiver was already registered.
        this.wifiManager.startScan();
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult finishingTestResult = super.finishTestResult(result, errorCode);
        Logger.debug(this.tag, "In stopTimer");
        Timer currentTimer;
        // Cancelling first stops a pending WifiTimeoutTask from ending the test a second time
        // after this result.
        if ((currentTimer = this.timer) != null) {
            currentTimer.cancel();
        }

        Logger.debug(this.tag, "In unregisterAllReceivers");
        Logger.debug(this.tag, Strings.builder("In unregisterWifiScanReceiver :").append(this.scanRegistered).toString());
        if (this.scanRegistered) {
            this.scanRegistered = false;
            Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            if (context == null) {
                throw new NullPointerException();
            }

            context.unregisterReceiver(this.scanReceiver);
        }

        Logger.debug(this.tag, Strings.builder("In unregisterWifiStateReceiver: ").append(this.wifiStateRegistered).toString());
        if (this.wifiStateRegistered) {
            this.wifiStateRegistered = false;
            Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            if (context == null) {
                throw new NullPointerException();
            }

            context.unregisterReceiver(this.wifiStateReceiver);
        }

        Logger.info(this.tag, Strings.builder("In unregisterLocationStateReceiver :").append(this.locationRegistered).toString());
        if (this.locationRegistered) {
            this.locationRegistered = false;
            Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            if (context == null) {
                throw new NullPointerException();
            }

            context.unregisterReceiver(this.locationReceiver);
        }

        reportResult(Peripheral.Type.WI_FI, finishingTestResult, errorCode);
        return finishingTestResult;
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode code = super.startTest();
        HmdDiagnosticLibErrorCode notInitCode;
        if (code == (notInitCode = HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR)) {
            // On a failed start the timer made in the constructor is cancelled, which also ends
            // its background thread.
            if (this.timer != null) {
                this.timer.cancel();
            }
            return notInitCode;
        } else {
            this.scanFilter.addAction("android.net.wifi.SCAN_RESULTS");
            this.wifiStateFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            this.locationFilter.addAction("android.location.MODE_CHANGED");
            Context context = DiagnosticLogger.getClient().getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // checkPrerequisites and the scan path both use this manager, so it must be set before
            // either of them runs.
            this.wifiManager = (WifiManager) context.getSystemService("wifi");
            this.checkPrerequisites();
            return null;
        }
    }

    public final void checkPrerequisites() {
        if (!assertionsOff && this.wifiManager == null) {
            throw new AssertionError();
        } else {
            boolean wifiEnabled = this.wifiManager.isWifiEnabled();
            Logger.debug(this.tag, "In checkWifiPrerequisites :" + wifiEnabled);
            if (wifiEnabled) {
                Context context = DiagnosticLogger.getClient().getContext();
                if (context == null) {
                    throw new NullPointerException();
                }

                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                if (!assertionsOff && locationManager == null) {
                    throw new AssertionError();
                }

                boolean locationEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
                Logger.debug(this.tag, Strings.builder("GPS_LOCATION_PROVIDER:").append(locationManager.isProviderEnabled("gps")).toString());
                Logger.debug(this.tag, Strings.builder("NETWORK_LOCATION_PROVIDER:").append(locationManager.isProviderEnabled("network")).toString());
                Logger.debug(this.tag, "LocationManagerCompat isLocationEnabled:" + locationEnabled);
                Logger.info(this.tag, Strings.builder("In registerLocationStateReceiver :").append(this.locationRegistered).toString());
                // Registered before the location result is known, so a later mode change re-runs
                // this method. On the failing branch below, finishTestResult unregisters it again
                // at once.
                if (!this.locationRegistered) {
                    this.locationRegistered = true;
                    Context receiverContext = DiagnosticLogger.getClient().getContext();
                    if (receiverContext == null) {
                        throw new NullPointerException();
                    }

                    receiverContext.registerReceiver(this.locationReceiver, this.locationFilter);
                }

                if (!locationEnabled) {
                    // Location being off fails with PERMISSION_ERROR, the same code as a missing
                    // permission.
                    this.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
                } else {
                    Context permissionContext = DiagnosticLogger.getClient().getContext();
                    if (permissionContext == null) {
                        throw new NullPointerException();
                    }

                    // 0 is PackageManager.PERMISSION_GRANTED; only a granted fine-location
                    // permission goes on to scanning.
                    if (ContextCompat.checkSelfPermission(permissionContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        this.startTimer();
                    } else {
                        this.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
                    }
                }
            } else {
                Logger.debug(this.tag, Strings.builder("In registerWifiStateReceiver: ").append(this.wifiStateRegistered).toString());
                // The flag lets finishTestResult, called just below, unregister this receiver.
                if (!this.wifiStateRegistered) {
                    this.wifiStateRegistered = true;
                    Context context = DiagnosticLogger.getClient().getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }

                    context.registerReceiver(this.wifiStateReceiver, this.wifiStateFilter);
                }

                Logger.debug(this.tag, "Please turn on Wi-Fi, isWifiAlreadyEnabled : False ");
                this.finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.WIFI_SETTING_ERROR);
            }

        }
    }

    public final void scheduleScan() {
        Logger.debug(this.tag, "In startScan");
        (new Handler(Looper.getMainLooper())).postDelayed(() -> registerWifiScanReceiver(), 500L);
    }

    public final void startTimer() {
        List scanResults = this.wifiManager.getScanResults();
        // Results the system already holds pass the test after 500 ms without a new scan; the list
        // is captured as it is read now.
        if (scanResults != null && !scanResults.isEmpty()) {
            (new Handler(Looper.getMainLooper())).postDelayed(() -> onScanResults(scanResults), 500L);
        } else {
            this.scheduleScan();
        }

        Logger.debug(this.tag, "In startTimer");
        Logger.debug(this.tag, "In stopTimer");
        Timer currentTimer;
        if ((currentTimer = this.timer) != null) {
            currentTimer.cancel();
        }

        // A cancelled Timer rejects new tasks, so each start creates a fresh one. The timeout, in
        // milliseconds, is the client's getLastSync() value.
        this.timer = new Timer();
        this.timer.schedule(new WifiTimeoutTask(this), DiagnosticLogger.getClient().getLastSync());
    }
}

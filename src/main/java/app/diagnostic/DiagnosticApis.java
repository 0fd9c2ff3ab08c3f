/*
 * Provides one shared entry object over the static DiagnosticLogger client for session calls,
 * event listeners, device reports and peripheral tests. Most session methods return early, or
 * return null or false, unless isLibInitialized finds the client and its database present, while
 * the test-result and automated-run methods only check that diagnosticClient is set. Most
 * peripheral methods keep one static instance per test class, create it on first use, replace its
 * listener and start it, so a later call redirects results away from an earlier caller. Device
 * reports load test history first and finish in PeripheralSubmitCallback or
 * PeripheralCheckCallback.
 */
package app.diagnostic;

import callback.AnimationCallback;
import callback.HardwareKeyListener;
import callback.InfoListener;
import callback.ManualInterventionCallback;
import callback.PeripheralResultCallback;
import callback.StatusCallback;
import callback.TestListener;

import diagnostic.peripheral.AutomatedTestRunner;
import diagnostic.peripheral.BatteryTest;
import diagnostic.peripheral.BluetoothTest;
import diagnostic.peripheral.BrightnessTest;
import diagnostic.peripheral.CameraTest;
import diagnostic.peripheral.CompassTest;
import diagnostic.peripheral.CpuTest;
import diagnostic.peripheral.FingerprintTest;
import diagnostic.peripheral.FlashTest;
import diagnostic.peripheral.FmRadioTest;
import diagnostic.peripheral.GSensorTest;
import diagnostic.peripheral.GpsTest;
import diagnostic.peripheral.GyroscopeTest;
import diagnostic.peripheral.HardwareKeyTest;
import diagnostic.peripheral.HeadsetLoopbackTest;
import diagnostic.peripheral.LightSensorTest;
import diagnostic.peripheral.MicHeadsetLoopbackTest;
import diagnostic.peripheral.MultitouchTest;
import diagnostic.peripheral.NfcTest;
import diagnostic.peripheral.PeripheralTest;
import diagnostic.peripheral.PixelColorTest;
import diagnostic.peripheral.ProximityTest;
import diagnostic.peripheral.RamStorageTest;
import diagnostic.peripheral.RealTimeClockTest;
import diagnostic.peripheral.ReceiverTest;
import diagnostic.peripheral.SdCardTest;
import diagnostic.peripheral.SimTest;
import diagnostic.peripheral.SpeakerTest;
import diagnostic.peripheral.TouchLensTest;
import diagnostic.peripheral.UsbTest;
import diagnostic.peripheral.VibratorTest;
import diagnostic.peripheral.WifiTest;

import app.util.DiagnosticUtils;

import app.diagnostic3.DiagnosticLogger;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic.core.ResultCallback;

import com.peldeto.app.diagnostic.client.event.EventType;

import events.EventObservable;

import model.ReportRequest;
import auth.DeviceIdentifiers;

import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.sdk.ui.activity.QRCodeScannerActivity;

import java.util.Map;

/**
 * Diagnostic Tool SDK class provide information about the Diagnostic Tool SDK API,
 * used for testing Android device peripherals and login,get info,logout diagnostic tool
 *
 * @see PeripheralTest
 */
public class DiagnosticApis {

    /**
     * Log tag for this facade; PeripheralCheckCallback and PeripheralSubmitCallback read it
     * through getTag so their lines share it.
     */
    private static final String TAG = "HmdDiagnosticLibApis";
    /**
     * Created on the first getInstance call and never cleared in this class, so every caller after
     * that gets the same object.
     */
    private static DiagnosticApis INSTANCE;

    private DiagnosticApis() {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The object holds no state of its own; every method reads the static fields of
     * DiagnosticLogger and the test classes, so all callers see the same client and test
     * instances.
     */
    public static DiagnosticApis getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new DiagnosticApis();

        }
        return INSTANCE;
    }

    /**
     * Returns null, not an empty map, when the library is not initialized, so callers must
     * null-check before reading keys.
     */
    public Map<String, String> getSoftwareAndHardwareInfo() {
        if (!isLibInitialized()) return null;
        return DiagnosticLogger.getClient().getSessionData();
    }

    /**
     * The listener gets false when the session ends (logout or session timeout).
     *
     * @param listener ResultCallback
     */
    public void addListener(final ResultCallback listener) {
        // If the client or its database is missing, nothing is registered and the listener will
        // never fire for this session.
        if (!isLibInitialized()) return;
        // Looks up the observable registered for LOGOUT; when none is registered the call does
        // nothing. Each call adds a new lambda wrapper, the event argument is dropped and the
        // listener always receives false.
        EventObservable observable = (EventObservable) DiagnosticLogger.diagnosticClient.getObserverRegistry().observables.get(EventType.LOGOUT);
        if (observable != null) {
            observable.addObserver((o, arg) -> listener.onResult(false));
        }
    }

    /**
     * The listener is called when the stored test results are reset.
     *
     * @param listener ResultCallback
     */
    public void addResetListener(final ResultCallback listener) {
        if (!isLibInitialized()) return;
        // Same lookup as addListener but for RESET_TEST_RESULT; the event argument is dropped and
        // the listener always receives null.
        EventObservable observable = (EventObservable) DiagnosticLogger.diagnosticClient.getObserverRegistry().observables.get(EventType.RESET_TEST_RESULT);
        if (observable != null) {
            observable.addObserver((o, arg) -> listener.onResult(null));
        }
    }

    /**
     * method is used to check tool is initialize or not.
     *
     * @return boolean
     */
    public boolean isLibInitialized() {
        // All three must be non-null: the static field, the client from getClient and that
        // client's database. The cast means getClient must return a DiagnosticClient here,
        // otherwise a ClassCastException is thrown instead of returning false.
        if (DiagnosticLogger.diagnosticClient != null && DiagnosticLogger.getClient() != null && ((DiagnosticClient) DiagnosticLogger.getClient()).database != null) {
            return true;
        }
        // Reached on every failed check, so an uninitialized library logs this line once per
        // public call that checks it.
        Log.i(TAG, "Lib is not initialize yet");
        return false;
    }

    /**
     * Hands the listener to the diagnostic client.
     *
     * @param listener ResultCallback
     */
    public void removeListener(final ResultCallback listener) {
        // Guards only on diagnosticClient, not on isLibInitialized, so this runs even when the
        // database is not set. It passes the listener to fetchTestResults; observers added by
        // addListener or addResetListener stay registered.
        if (DiagnosticLogger.diagnosticClient == null) {
            return;
        }
        ((DiagnosticClient) DiagnosticLogger.getClient()).fetchTestResults(listener);
    }

    /**
     * Method is used to get all test result data.
     *
     * @param asyncCallback listener
     */
    public void getTestResult(ResultCallback asyncCallback) {
        // Same lighter guard as removeListener; when there is no client the callback is never
        // invoked, so callers waiting on it get no answer.
        if (DiagnosticLogger.diagnosticClient == null) {
            return;
        }
        Logger.debug(TAG, "In getTestResult : asyncCallback:" + asyncCallback);
        ((DiagnosticClient) DiagnosticLogger.getClient()).fetchAllTestData(asyncCallback);

    }

    /* Resets the current client and initializes the library again */
    public void initFqc(Context context) {
        // Order matters: the old client is reset while it is still referenced, clientReady is set,
        // and only then is the static reference dropped before init runs with the given context.
        Logger.info("Utils", "initFQC");
        if (DiagnosticLogger.diagnosticClient != null) {
            DiagnosticLogger.diagnosticClient.resetClient();
        }
        DiagnosticLogger.clientReady = true;
        DiagnosticLogger.diagnosticClient = null;
        DiagnosticLogger.init(context);
    }

    /**
     * This method is used to read the Device Information.
     *
     * @return DeviceIdentifiers
     */
    public DeviceIdentifiers getDeviceInfo() {
        // Returns null when not initialized; otherwise the identifiers are read using the client's
        // own context, not a caller-supplied one.
        if (!isLibInitialized()) return null;
        return DiagnosticUtils.getDeviceInfo(DiagnosticLogger.getClient().getContext());
    }

    /**
     * This method is used to perform logout process.
     *
     * @param asyncCallback ResultCallback
     */
    public void logout(ResultCallback asyncCallback) {
        Logger.debug(TAG, "### logout");
        // When the library is not initialized the callback is never called. The work is handed to
        // loadAccount on the client.
        if (isLibInitialized()) {
            DiagnosticLogger.getClient().loadAccount(asyncCallback);
        }
    }

    /**
     * This method is used perform login which shows login Button on screen
     *
     * @param context     Activity context
     * @param requestCode int
     * @param showbutton  boolean
     * @param buttonName  String
     */

    public void loginWithQrCode(Activity context, int requestCode, boolean showbutton, String buttonName) {
        Logger.debug(TAG, "### login QRCodeScannerActivity");
        // When not initialized no activity is started, so the caller's onActivityResult never sees
        // this requestCode.
        if (isLibInitialized()) {
            Intent intent = new Intent(context, QRCodeScannerActivity.class);
            // With SINGLE_TOP, an already-running scanner on top of the task receives the intent
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            // These two key strings form the contract with QRCodeScannerActivity; renaming them
            // here alone breaks the button label and visibility.
            bundle.putString("ButtonName", buttonName);
            bundle.putBoolean("ShowLoginButton", showbutton);
            intent.putExtras(bundle);
            // The scan outcome comes back through the calling activity's onActivityResult with the
            // same requestCode.
            context.startActivityForResult(intent, requestCode);
            // Passing 0 for both animations turns off the open transition, so the scanner appears
            // without animation.
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * This method is used to perform Check if Session is Valid or Session has guest user.
     *
     * @param asyncCallback ResultCallback
     */
    public void isValidSession(ResultCallback asyncCallback) {
        Logger.debug(TAG, "### isValidSession");
        // Hands the callback to clearSession on the client; when the library is not initialized it
        // is never called.
        if (isLibInitialized()) {
            DiagnosticLogger.getClient().clearSession(asyncCallback);
        }
    }

    /**
     * Passes the value to the diagnostic client.
     *
     * @param value long
     */
    public void cancelTask(long value) {
        if (!isLibInitialized()) return;
        // Forwards the value unchanged to setLastSync on the client; no range check is made, so
        // zero or negative values pass through as given.
        DiagnosticLogger.getClient().setLastSync(value);
    }

    /**
     * if session has valid user and information is not empty or null, the peripheral list
     * is sent together with the device information.
     *
     * @param info            DeviceIdentifiers
     * @param asyncCallbacker ResultCallback
     */

    public void sendDeviceInformation(DeviceIdentifiers info, final ResultCallback asyncCallbacker) {
        // Three gates run in order: initialized, logged in, non-empty identifiers. The last two
        // only log on failure and never call the callback, so callers cannot tell a rejected
        // request from a slow one.
        if (!isLibInitialized()) return;
        if (isUserLoggedIn()) {
            if (info != null && !info.isEmpty()) {
                // The request carries only the identifiers at this point; the peripheral list is
                // attached later, inside PeripheralSubmitCallback, once loadTestHistory delivers
                // it, and that callback then calls saveReport.
                final ReportRequest authRequest = new ReportRequest();
                authRequest.setDeviceInfo(info);
                ((DiagnosticClient) DiagnosticLogger.getClient()).loadTestHistory(new PeripheralSubmitCallback(authRequest, asyncCallbacker));
            } else {
                Logger.debug(TAG, "Device Information must not be empty or null.");
            }
        } else {
            Logger.debug(TAG, "Device needs login to proceed.");

        }
    }

    /**
     * @param info            DeviceIdentifiers
     * @param asyncCallbacker ResultCallback
     */
    public void submitDeviceInformation(DeviceIdentifiers info, final ResultCallback asyncCallbacker) {
        // Same gates as sendDeviceInformation, but the result step is PeripheralCheckCallback,
        // which also keeps the identifiers and ends in validateAndUploadTestResult instead of
        // saveReport.
        if (!isLibInitialized()) return;
        if (isUserLoggedIn()) {
            if (info != null && !info.isEmpty()) {
                final ReportRequest authRequest = new ReportRequest();
                authRequest.setDeviceInfo(info);
                ((DiagnosticClient) DiagnosticLogger.getClient()).loadTestHistory(new PeripheralCheckCallback(authRequest, info, asyncCallbacker));
            } else {
                Logger.debug(TAG, "Device Information must not be empty or null.");
            }
        } else {
            Logger.debug(TAG, "Device needs login to proceed.");

        }
    }

    /**
     * if session has valid user, the request is passed to the client.
     *
     * @param asyncCallback ResultCallback
     */
    public void requestLoginCheck(final ResultCallback asyncCallback) {
        // Refreshes the token through the client only for an active session; a guest or logged-out
        // device just logs and the callback is not called.
        if (!isLibInitialized()) return;
        if (isUserLoggedIn()) {
            DiagnosticLogger.getClient().refreshToken(asyncCallback);
        } else {
            Logger.debug(TAG, "Device has guest user, need to login to proceed");
        }
    }

    /**
     * Reports the client's automated-test flag; false when there is no client at all, without
     * checking the database.
     */
    public boolean isTestRunning() {
        if (DiagnosticLogger.diagnosticClient == null) {
            return false;
        }
        return ((DiagnosticClient) DiagnosticLogger.getClient()).isAutomatedTestEnabled();
    }

    /**
     * Logged in means initialized and the client reports an active session, so this is false
     * whenever isLibInitialized is false.
     */
    public boolean isUserLoggedIn() {
        if (!isLibInitialized()) return false;
        return DiagnosticLogger.diagnosticClient.isSessionActive();
    }

    public void executeAutomatedTest(PeripheralResultCallback callback) {

        Logger.info(TAG, "### In executeAutomatedTest ");

        // Only the static client is checked; a client without a database still reaches
        // runAllAutomatedTests.
        if (DiagnosticLogger.diagnosticClient == null) return;

        // The log string is built before Logger.debug is called, so nextAutomatedTestRunId runs on
        // every call whatever the log level; removing this line removes that call.
        Logger.debug(TAG, "isAutomatedTestRunOn is true. updatedId:" + DiagnosticLogger.diagnosticClient.nextAutomatedTestRunId());
        ((DiagnosticClient) DiagnosticLogger.getClient()).runAllAutomatedTests(callback);

    }

    /**
     * Pattern shared by most execute methods: reuse the static instance, overwrite its listener,
     * then start. Calling again while a test runs redirects its results to the new listener, and
     * every call returns the same object.
     */
    public PeripheralTest executeSpeakerTest(TestListener listener) {
        Logger.info(TAG, "### In executeSpeakerTest ");
        if (SpeakerTest.instance == null) {
            SpeakerTest.instance = new SpeakerTest();
        }
        SpeakerTest.instance.callback = listener;
        SpeakerTest.instance.startTest();

        return SpeakerTest.instance;
    }

    /**
     * Unlike the execute methods, a fresh CameraTest is built on each call and not started; the
     * caller must start the returned test. The peripheral type is what separates main from selfie.
     */
    public PeripheralTest initMainCameraTest(Fragment fragmentView, TestListener listener) {
        Logger.info(TAG, "### In initMainCameraTest fragment:" + fragmentView);

        CameraTest cameraTest = new CameraTest(fragmentView);
        cameraTest.setPeripheralType(Peripheral.Type.MAIN_CAMERA);
        cameraTest.setStatusListener(listener);
        return cameraTest;
    }

    /**
     * Identical to initMainCameraTest except that the type is SELFIE_CAMERA.
     */
    public PeripheralTest initSelfieCameraTest(Fragment fragmentView, TestListener listener) {
        Logger.info(TAG, "### In initSelfieCameraTest ");

        CameraTest cameraTest = new CameraTest(fragmentView);
        cameraTest.setPeripheralType(Peripheral.Type.SELFIE_CAMERA);
        cameraTest.setStatusListener(listener);
        return cameraTest;
    }

    public PeripheralTest executeAlsSensorTest(ManualInterventionCallback listener) {

        Logger.info(TAG, "### In executeALSSensorTest ");
        if (LightSensorTest.instance == null) {
            LightSensorTest.instance = new LightSensorTest();
        }
        // This test reports through thresholdCallback rather than a callback or listener field, so
        // a ManualInterventionCallback is required.
        LightSensorTest.instance.thresholdCallback = listener;
        LightSensorTest.instance.startTest();

        return LightSensorTest.instance;
    }

    public PeripheralTest executeECompassTest(AnimationCallback listener) {
        Logger.info(TAG, "### In executeECompassTest ");
        if (CompassTest.instance == null) {
            CompassTest.instance = new CompassTest();
        }
        // The compass test reports through an AnimationCallback, unlike the other sensor tests.
        CompassTest.instance.listener = listener;
        CompassTest.instance.startTest();

        return CompassTest.instance;
    }

    public PeripheralTest executeHeadsetLoopbackTest(TestListener listener) {
        Logger.info(TAG, "### In executeHeadsetLoopbackTest ");
        if (HeadsetLoopbackTest.instance == null) {
            HeadsetLoopbackTest.instance = new HeadsetLoopbackTest();
        }
        HeadsetLoopbackTest.instance.callback = listener;
        HeadsetLoopbackTest.instance.startTest();

        return HeadsetLoopbackTest.instance;
    }

    public PeripheralTest executeMicHeadsetLoopbackTest(TestListener listener) {
        Logger.info(TAG, "### In executeMicHeadsetLoopbackTest ");
        if (MicHeadsetLoopbackTest.instance == null) {
            MicHeadsetLoopbackTest.instance = new MicHeadsetLoopbackTest();
        }
        MicHeadsetLoopbackTest.instance.callback = listener;
        MicHeadsetLoopbackTest.instance.startTest();

        return MicHeadsetLoopbackTest.instance;
    }

    public PeripheralTest executeReceiverTest(TestListener listener) {
        Logger.info(TAG, "### In executeReceiverTest ");
        if (ReceiverTest.instance == null) {
            ReceiverTest.instance = new ReceiverTest();
        }
        ReceiverTest.instance.callback = listener;
        ReceiverTest.instance.startTest();

        return ReceiverTest.instance;
    }

    /**
     * Takes a StatusCallback, unlike the TestListener used by most other execute methods.
     */
    public PeripheralTest executeUsbTest(StatusCallback listener) {
        Logger.info(TAG, "### In executeUsbTest ");
        if (UsbTest.instance == null) {
            UsbTest.instance = new UsbTest();
        }
        UsbTest.instance.callback = listener;
        UsbTest.instance.startTest();

        return UsbTest.instance;
    }

    public PeripheralTest executeFingerprintTest(TestListener listener) {

        Logger.info(TAG, "### In executeFingerprintTest ");
        if (FingerprintTest.instance == null) {
            FingerprintTest.instance = new FingerprintTest();
        }
        FingerprintTest.instance.listener = listener;
        FingerprintTest.instance.startTest();

        return FingerprintTest.instance;
    }

    public PeripheralTest executeFlashLightTest(TestListener listener) {
        Logger.info(TAG, "### In executeFlashLightTest ");
        if (FlashTest.instance == null) {
            FlashTest.instance = new FlashTest();
        }
        FlashTest.instance.listener = listener;
        FlashTest.instance.startTest();

        return FlashTest.instance;
    }

    public PeripheralTest executeBrightnessTest(Activity activity, ManualInterventionCallback listener) {

        Logger.info(TAG, "### In executeBrightnessTest ");
        if (BrightnessTest.instance == null) {
            // The activity is used only when the instance is first created; later calls keep the
            // first activity even if a different one is passed.
            BrightnessTest.instance = new BrightnessTest(activity);
        }
        BrightnessTest.instance.listener = listener;
        BrightnessTest.instance.startTest();

        return BrightnessTest.instance;
    }

    public PeripheralTest executeExtendedSdCardTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "ExtendedSDCardTest");
        if (SdCardTest.instance == null) {
            SdCardTest.instance = new SdCardTest();
        }

        // The result callback lives in the static AutomatedTestRunner field shared by all tests
        // from here to executeRealTimeClockTest, so starting any of them replaces the callback for
        // one still running.
        AutomatedTestRunner.resultCallback = callback;
        SdCardTest.instance.startTest();
        return SdCardTest.instance;
    }

    public PeripheralTest executeSim1Test(PeripheralResultCallback callback) {
        Logger.info(TAG, "TestSIM1");
        if (SimTest.instance == null) {
            SimTest.instance = new SimTest();
        }
        // SIM1 uses slot 0 and SIM2 slot 1 on the same shared SimTest, so starting one while the
        // other runs changes the slot under it.
        SimTest.instance.simSlot = 0;
        AutomatedTestRunner.resultCallback = callback;
        SimTest.instance.startTest();
        return SimTest.instance;
    }

    public PeripheralTest executeSim2Test(PeripheralResultCallback callback) {
        Logger.info(TAG, "TestSIM2");
        if (SimTest.instance == null) {
            SimTest.instance = new SimTest();
        }
        // Slot 1 selects the second SIM; otherwise this matches executeSim1Test.
        SimTest.instance.simSlot = 1;
        AutomatedTestRunner.resultCallback = callback;
        SimTest.instance.startTest();
        return SimTest.instance;
    }

    public PeripheralTest executeWifiTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "WiFiTest");
        if (WifiTest.instance == null) {
            WifiTest.instance = new WifiTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        WifiTest.instance.startTest();
        return WifiTest.instance;
    }

    public PeripheralTest executeBluetoothTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "BluetoothTest");
        if (BluetoothTest.instance == null) {
            BluetoothTest.instance = new BluetoothTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        BluetoothTest.instance.startTest();
        return BluetoothTest.instance;
    }

    public PeripheralTest executeGpsTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "GPSTest");
        if (GpsTest.instance == null) {
            GpsTest.instance = new GpsTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        GpsTest.instance.startTest();
        return GpsTest.instance;
    }

    public PeripheralTest executeCpuTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "CPUTest");
        if (CpuTest.instance == null) {
            CpuTest.instance = new CpuTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        CpuTest.instance.startTest();
        return CpuTest.instance;
    }

    public PeripheralTest executeRamAndStorageTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "RamAndStorageTest");
        if (RamStorageTest.instance == null) {
            RamStorageTest.instance = new RamStorageTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        RamStorageTest.instance.startTest();
        return RamStorageTest.instance;
    }

    public PeripheralTest executeRealTimeClockTest(PeripheralResultCallback callback) {
        Logger.info(TAG, "RealTimeClockTest");
        if (RealTimeClockTest.instance == null) {
            RealTimeClockTest.instance = new RealTimeClockTest();
        }

        AutomatedTestRunner.resultCallback = callback;
        RealTimeClockTest.instance.startTest();
        return RealTimeClockTest.instance;
    }

    /**
     * Battery results arrive through an InfoListener rather than a pass or fail style listener.
     */
    public PeripheralTest executeBatteryTest(InfoListener listener) {
        Logger.info(TAG, "### In executeBatteryTest ");
        if (BatteryTest.instance == null) {
            BatteryTest.instance = new BatteryTest();
        }
        BatteryTest.instance.listener = listener;
        BatteryTest.instance.startTest();

        return BatteryTest.instance;
    }

    public PeripheralTest executeVibratorTest(TestListener listener) {
        Logger.info(TAG, "### In executeVibratorTest ");
        if (VibratorTest.instance == null) {
            VibratorTest.instance = new VibratorTest();
        }
        VibratorTest.instance.listener = listener;
        VibratorTest.instance.startTest();

        return VibratorTest.instance;
    }

    public PeripheralTest executeGSensorTest(TestListener listener) {
        Logger.info(TAG, "### In executeGSensorTest ");
        if (GSensorTest.instance == null) {
            GSensorTest.instance = new GSensorTest();
        }
        GSensorTest.instance.listener = listener;
        GSensorTest.instance.startTest();

        return GSensorTest.instance;
    }

    public PeripheralTest executeGyroscopeCalibrationTest(TestListener listener) {
        Logger.info(TAG, "### In executeGyroscopeCalibrationTest ");
        if (GyroscopeTest.instance == null) {
            GyroscopeTest.instance = new GyroscopeTest();
        }
        // The gyroscope test stores its listener in callback, not listener, unlike the G-sensor
        // test above.
        GyroscopeTest.instance.callback = listener;
        GyroscopeTest.instance.startTest();

        return GyroscopeTest.instance;
    }

    public PeripheralTest executeProximitySensorTest(ManualInterventionCallback listener) {
        Logger.info(TAG, "### In executeProximitySensorTest ");
        if (ProximityTest.instance == null) {
            ProximityTest.instance = new ProximityTest();
        }
        ProximityTest.instance.listener = listener;
        ProximityTest.instance.startTest();

        return ProximityTest.instance;
    }

    public PeripheralTest executeFmRadioTest(TestListener listener) {
        Logger.info(TAG, "### In executeFMRadioTest ");
        if (FmRadioTest.instance == null) {
            FmRadioTest.instance = new FmRadioTest();
        }
        FmRadioTest.instance.listener = listener;
        FmRadioTest.instance.startTest();

        return FmRadioTest.instance;
    }

    public PeripheralTest executePixelColorTest(Activity activity, TestListener listener) {

        Logger.info(TAG, "### In executePixelColorTest ");
        Logger.info("TAG", "mPixelColorTest :" + PixelColorTest.instance);
        if (PixelColorTest.instance == null) {
            // As with BrightnessTest, the activity only matters on first creation; the cached
            // instance keeps it afterwards.
            PixelColorTest.instance = new PixelColorTest(activity);
        }
        PixelColorTest.instance.callback = listener;
        PixelColorTest.instance.startTest();

        return PixelColorTest.instance;
    }

    public PeripheralTest executeMultitouchTest(TestListener listener) {

        Logger.info(TAG, "### In executeMultitouchTest ");
        if (MultitouchTest.instance == null) {
            MultitouchTest.instance = new MultitouchTest();
        }
        MultitouchTest.instance.callback = listener;
        MultitouchTest.instance.startTest();

        return MultitouchTest.instance;
    }

    public PeripheralTest executeKeyboardTest(HardwareKeyListener listener) {
        Logger.info(TAG, "### In executeKeyboardTest ");
        Logger.info("HardwareKeyTest", "### in getInstance ");
        if (HardwareKeyTest.instance == null) {
            Logger.info("HardwareKeyTest", "### in getInstance object is null create new one ");
            HardwareKeyTest.instance = new HardwareKeyTest();
        }
        Logger.info(HardwareKeyTest.instance.TAG, "### in setHardwareListener");
        // The key listener goes into mKeyListener before startTest so that key events seen during
        // the test have somewhere to go.
        HardwareKeyTest.instance.mKeyListener = listener;
        HardwareKeyTest.instance.startTest();
        return HardwareKeyTest.instance;
    }

    public PeripheralTest executeTouchLensTest(Activity diagnosticActivity, TestListener listener) {
        Logger.info(TAG, "### In executeTouchLensTest ");
        // Instance reuse for this test is handled inside TouchLensTest.getInstance, not by a
        // static field check here.
        TouchLensTest touchLensTest = TouchLensTest.getInstance(diagnosticActivity);
        touchLensTest.setListener(listener);
        touchLensTest.startTest();

        return touchLensTest;
    }

    public PeripheralTest executeNfcTest(Activity diagnosticActivity, TestListener listener) {
        Logger.info(TAG, "### In executeNfcTest ");
        // Same factory approach as the touch lens test; the listener is set before startTest.
        NfcTest nfcTest = NfcTest.getInstance(diagnosticActivity);
        nfcTest.setListener(listener);
        nfcTest.startTest();

        return nfcTest;
    }
}

/*
 * Tests NFC by waiting for the device to detect a tag while the host activity holds foreground
 * dispatch. startTest reads the NFC system feature and calls checkNfc, which does one of three
 * things: finishes as NOT_APPLICABLE, sends the user to NFC settings and reports EXECUTION_RETRY,
 * or enables foreground dispatch. The activity must pass incoming intents to handleIntent, which
 * finishes the test as a pass; both finishing and a status change turn dispatch off. The
 * foregroundDispatchEnabled flag keeps enable and disable paired, and startTest, handleIntent,
 * finishTestResult and onTestStatusChanged are synchronized on the instance.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;

import app.diagnostic3.DiagnosticLogger;
import logging.Logger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

/**
 * One instance at a time, built by getInstance and dropped in finishTestResult so the next run
 * starts with fresh flags. The test passes only when handleIntent receives one of the three NFC
 * discovery actions.
 */
public class NfcTest extends PeripheralTest {
    private TestListener listener;
    private boolean nfcSupported;
    private boolean nfcDiscovered;
    private final Activity activity;
    /**
     * True only between a successful enableForegroundDispatch and the next disable.
     * disableForegroundDispatch uses nfcAdapter only when this flag is set, which means checkNfc
     * has already assigned a non-null adapter.
     */
    private boolean foregroundDispatchEnabled;
    private NfcAdapter nfcAdapter;
    private static NfcTest instance;

    private final static String tag = "NfcTest";

    private NfcTest(Activity activity) {
        this.activity = activity;
    }

    /**
     * The flag is cleared even when the call throws or the activity is null, so a later enable
     * tries again rather than assuming dispatch is still on.
     */
    private void disableForegroundDispatch() {
        try {
            Logger.debug(tag, "In disableForegroundDispatch mIsForegroundDispatchEnabled:" + foregroundDispatchEnabled + " mActivity:" + activity);
            if (foregroundDispatchEnabled) {
                if (activity != null) {
                    nfcAdapter.disableForegroundDispatch(activity);
                }
                foregroundDispatchEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "Exception : " + e);
            foregroundDispatchEnabled = false;
        }
    }

    private void enableForegroundDispatch() {
        Logger.debug(tag, "In enableForegroundDispatch :" + foregroundDispatchEnabled + "mActivity.getClass():" + activity.getClass());
        try {
            if (!foregroundDispatchEnabled) {
                // SINGLE_TOP makes tag intents go to the running activity instance instead of
                // starting a new copy of it.
                Intent intent = new Intent(DiagnosticLogger.getClient().getContext(), activity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                IntentFilter[] targetFilters = new IntentFilter[3];

                targetFilters[0] = new IntentFilter();
                targetFilters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);

                targetFilters[1] = new IntentFilter();
                targetFilters[1].addAction(NfcAdapter.ACTION_TECH_DISCOVERED);

                targetFilters[2] = new IntentFilter();
                targetFilters[2].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
                Logger.info(tag, "Pending activity assigned to NFC adapter");
                PendingIntent pendingIntent;
                // From Android 12 (S), a PendingIntent must declare its mutability; it is mutable
                // so the system can fill in the tag data.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Logger.info(tag, "In if S");
                    pendingIntent = PendingIntent.getActivity(DiagnosticLogger.getClient().getContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
                } else {
                    Logger.info(tag, "In else S");
                    pendingIntent = PendingIntent.getActivity(DiagnosticLogger.getClient().getContext(), 0, intent, 0);
                }
                // The tech list is null and the filters cover the same three actions that
                // handleIntent accepts.
                nfcAdapter.enableForegroundDispatch(activity, pendingIntent, targetFilters, null);
                foregroundDispatchEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "Exception:" + e);
        }
    }

    private void checkNfc() {
        // Resetting the flag here means a discovery from an earlier run cannot count for this one.
        nfcDiscovered = false;
        if (!nfcSupported) {
            Logger.debug(tag, "The device does not support NFC.");
            finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
        } else {
            Logger.debug(tag, "The device supports NFC.");
            nfcAdapter = NfcAdapter.getDefaultAdapter(DiagnosticLogger.getClient().getContext());
            // If there is no default adapter, neither branch runs and nothing is reported from
            // here.
            if (nfcAdapter != null) {
                if (!nfcAdapter.isEnabled()) {
                    Logger.debug(tag, "The device supports NFC enable it from settings.");
                    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    // NEW_TASK is needed because the settings screen is started from the client
                    // context, which may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DiagnosticLogger.getClient().getContext().startActivity(intent);
                    // Reporting EXECUTION_RETRY stops the test timer and passes the status to the
                    // listener, but the test is not finished.
                    onTestStatusChanged(ManualTestStatus.EXECUTION_RETRY);
                } else {
                    Logger.debug(tag, "Take device near NFC tag/board/device");
                    enableForegroundDispatch();
                }
            }
        }
    }

    /**
     * An existing instance is returned as is, so the activity argument matters only for the first
     * call after a finish.
     */
    public static NfcTest getInstance(Activity activity) {
        if (instance == null) {
            instance = new NfcTest(activity);
        }
        return instance;
    }

    @Override
    public synchronized TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);
        // Dispatch is switched off before the result is reported, and the static instance is
        // cleared only after reporting.
        disableForegroundDispatch();
        reportPeripheralResult(Peripheral.Type.NFC, testResult, listener, errorCode);
        instance = null;
        return testResult;
    }

    @Override
    public synchronized void onTestStatusChanged(ManualTestStatus status) {
        stopTestTimer();
        disableForegroundDispatch();
        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public synchronized HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode libErrorCode = super.startTest();
        if (libErrorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return libErrorCode;
        }
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        nfcSupported = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_NFC);
        Logger.info(tag, "mIsNfcDiscovered:" + nfcDiscovered + " mIsNfcSupported:" + nfcSupported);
        // A run whose flag is already true skips checkNfc and returns without enabling dispatch.
        if (!nfcDiscovered) {
            checkNfc();
        }
        return null;
    }

    public synchronized void handleIntent(Intent intent) {
        Logger.debug(tag, "handleIntent() called");
        if (null != intent) {
            String action = intent.getAction();
            Logger.debug(tag, "handleIntent() action: " + action);
            // Any other action, or a null intent, is ignored, and the test keeps waiting.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) ||
                    NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
                    NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                nfcDiscovered = true;
                finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
            }
        }
    }

    public void setListener(TestListener listener) {
        this.listener = listener;
    }

}

/*
 * Runs a headset loopback test with the same flow as HeadsetLoopbackTest, but builds its
 * AudioLoopback with the arguments 5 and AudioFormat.CHANNEL_OUT_STEREO and reports as
 * MIC_HEADSET_LOOPBACK. startTest requires RECORD_AUDIO and then calls checkHeadsetPlugged. That
 * method either registers the local hook-key receiver and starts the loopback when a wired headset
 * is found, or registers for headset plug broadcasts and scans again on state 1. finishTestResult
 * and onTestStatusChanged both unregister any flagged receivers, stop and release the loopback,
 * and then report the result or pass the status to callback.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;
import app.util.AudioLoopback;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import logging.Logger;

public final class MicHeadsetLoopbackTest extends PeripheralTest {
    
    public static MicHeadsetLoopbackTest instance;
    
    public final String TAG = MicHeadsetLoopbackTest.class.getSimpleName();
    
    /**
     * Actions are added once in the constructor, and the filters are reused for every registration
     * in checkHeadsetPlugged.
     */
    public final IntentFilter headsetFilter = new IntentFilter();
    public final IntentFilter hookKeyFilter = new IntentFilter();
    public AudioLoopback loopback;
    public boolean headphonesFound;
    public boolean wiredHeadsetFound;
    /**
     * The registration flags keep each receiver from being registered twice across repeated scans,
     * and keep teardown from unregistering a receiver that is absent.
     */
    public boolean headsetReceiverRegistered;
    public boolean hookKeyReceiverRegistered;
    public TestListener callback;
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "Headset Plugged Receiver onReceive() called");
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A missing extra yields -1. Only state 1 leads to a new scan, and every other
                // value leaves the receiver waiting.
                final int state = intent.getIntExtra("state", -1);
                Logger.info(TAG, "headset state: " + state);
                switch (state) {
                    case 1:
                        checkHeadsetPlugged();
                        break;
                    case 0:
                    default:
                        return;
                }
            }
        }
    };
    public final BroadcastReceiver hookKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "Hook Key Pressed Receiver onReceive() called");
            
            // The loopback is created on demand here with the same arguments as in
            // checkHeadsetPlugged, then started.
            if (loopback == null) {
                loopback = new AudioLoopback(((DiagnosticClient) DiagnosticLogger.getClient()).context, 5, AudioFormat.CHANNEL_OUT_STEREO);
            }
            loopback.start();
        }
    };
    
    public MicHeadsetLoopbackTest() {
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        hookKeyFilter.addAction("diagnostic.intent.action.HOOK_KEY_PRESSED");
    }
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        final TestResult test = super.finishTestResult(result, error);
        
        // Each receiver is unregistered only if its flag is set, and through the same mechanism
        // that registered it: the headset receiver through the context, the hook-key receiver
        // through LocalBroadcastManager.
        if (headsetReceiverRegistered) {
            headsetReceiverRegistered = false;
            Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            Objects.requireNonNull(context);
            context.unregisterReceiver(headsetReceiver);
        }
        if (hookKeyReceiverRegistered) {
            hookKeyReceiverRegistered = false;
            Context context2 = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context2);
            LocalBroadcastManager.getInstance(context2).unregisterReceiver(hookKeyReceiver);
        }
        // The streams are stopped and the loopback marked as not started before release runs in
        // the next block.
        if (loopback != null) {
            if (loopback.ioThread != null) {
                loopback.ioThread.stopStreams();
            }
            loopback.started = false;
        }
        if (loopback != null) {
            loopback.release();
            // Clearing the field lets a later hook key or scan build a new AudioLoopback.
            loopback = null;
            Logger.info(TAG, "Stopped and released AudioLoopback");
        }
        
        // The outcome is reported only after every receiver and the audio path have been released.
        reportPeripheralResult(Peripheral.Type.MIC_HEADSET_LOOPBACK, test, callback, error);
        return test;
    }
    
    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        // The teardown is the same as in finishTestResult, so recording stops before the status is
        // passed on for confirmation.
        checkLibraryInitialized();
        if (headsetReceiverRegistered) {
            headsetReceiverRegistered = false;
            Context context2 = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
            Objects.requireNonNull(context2);
            context2.unregisterReceiver(headsetReceiver);
        }
        if (hookKeyReceiverRegistered) {
            hookKeyReceiverRegistered = false;
            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(hookKeyReceiver);
        }
        if (loopback != null) {
            if (loopback.ioThread != null) {
                loopback.ioThread.stopStreams();
            }
            loopback.started = false;
        }
        if (loopback != null) {
            loopback.release();
            loopback = null;
            Logger.info(TAG, "Stopped and released AudioLoopback");
        }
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
        
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            checkHeadsetPlugged();
        } else {
            Logger.info(TAG, "Required RECORD_AUDIO permission");
            // Without the permission the test fails with PERMISSION_ERROR before anything is
            // registered for this run.
            finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
        }
        return null;
    }
    
    public final void checkHeadsetPlugged() {
        Logger.info(TAG, "checkHeadsetPlugged() called");
        
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        // The loop breaks at the first wired headset, so only headphones listed before it are
        // counted. Both flags are reset on every check, so they reflect only the current device
        // list.
        wiredHeadsetFound = false;
        headphonesFound = false;
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                wiredHeadsetFound = true;
                break;
            } else if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                headphonesFound = true;
            }
        }
        // Example: with [WIRED_HEADSET] the loopback starts, while with [WIRED_HEADPHONES,
        // WIRED_HEADSET] the headphones entry comes first, so the test waits for a plug broadcast
        // instead.
        if ((wiredHeadsetFound && !headphonesFound)) {
            Logger.info(TAG, "registerHookKeyPressedReceiver() called");
            // The flag makes repeated scans from headsetReceiver register the hook-key receiver
            // only once.
            if (!hookKeyReceiverRegistered) {
                hookKeyReceiverRegistered = true;
                Context context2 = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context2);
                LocalBroadcastManager.getInstance(context2).registerReceiver(hookKeyReceiver, hookKeyFilter);
            }
            
            Logger.info(TAG, " executeTask() called");
            if (loopback == null) {
                loopback = new AudioLoopback(((DiagnosticClient) DiagnosticLogger.getClient()).context, 5, AudioFormat.CHANNEL_OUT_STEREO);
            }
            // Audio starts as soon as a headset is detected; a hook-key press later only calls
            // start again.
            loopback.start();
        } else {
            Logger.info(TAG, "registerHeadsetPluggedReceiver() called");
            // The headset receiver stays registered until teardown, even after a later scan
            // succeeds. ACTION_HEADSET_PLUG is sticky, so the current state can arrive right after
            // registration.
            if (!headsetReceiverRegistered) {
                headsetReceiverRegistered = true;
                Context context2 = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context2);
                context2.registerReceiver(headsetReceiver, headsetFilter);
            }
        }
    }
}

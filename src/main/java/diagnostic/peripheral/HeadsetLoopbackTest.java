/*
 * Runs a wired-headset audio loopback test. startTest checks the RECORD_AUDIO permission and then
 * calls checkHeadsetPlugged, which scans the audio devices. When a wired headset is found, it
 * listens for a local hook-key broadcast and starts an AudioLoopback on the microphone in mono.
 * Otherwise it registers for headset plug broadcasts and checks again when one reports state 1. A
 * hook-key press starts the loopback again, creating it if needed. finishTestResult and
 * onTestStatusChanged share one teardown: they unregister the receivers their flags mark as
 * registered, stop the loopback's streams and release it, then report the result or pass the
 * status to callback.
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
import android.media.MediaRecorder;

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

public final class HeadsetLoopbackTest extends PeripheralTest {
    
    public static HeadsetLoopbackTest instance;
    
    public final String TAG = HeadsetLoopbackTest.class.getName();
    
    /**
     * Both filters get their actions once, in the constructor, and are reused for every
     * registration.
     */
    public final IntentFilter headsetFilter = new IntentFilter();
    public final IntentFilter hookKeyFilter = new IntentFilter();
    /**
     * Created lazily by checkHeadsetPlugged or the hook-key receiver, and released and set to null
     * by either teardown.
     */
    public AudioLoopback loopback;
    public boolean headphonesFound;
    public boolean wiredHeadsetFound;
    /**
     * Each flag records whether its receiver is registered, so registration is not repeated and
     * teardown does not unregister a receiver that is not registered.
     */
    public boolean headsetReceiverRegistered;
    public boolean hookKeyReceiverRegistered;
    public TestListener callback;
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "Headset Plugged Receiver onReceive() called");
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A missing extra gives -1. Only state 1 (plugged) triggers a new device scan; 0,
                // -1 and any other value are ignored.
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
            
            // If no loopback exists yet, one is created with the same microphone source and mono
            // channel arguments that checkHeadsetPlugged uses.
            if (loopback == null) {
                loopback = new AudioLoopback(((DiagnosticClient) DiagnosticLogger.getClient()).context, MediaRecorder.AudioSource.MIC, AudioFormat.CHANNEL_IN_MONO);
            }
            loopback.start();
        }
    };
    
    public HeadsetLoopbackTest() {
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        hookKeyFilter.addAction("diagnostic.intent.action.HOOK_KEY_PRESSED");
    }
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        final TestResult test = super.finishTestResult(result, error);
        
        // Teardown is guarded by the flags, so it does no harm when finishTestResult runs after
        // onTestStatusChanged has already cleaned up, or when nothing was registered.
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
        // Streams are stopped and the loopback marked as not started before release frees it.
        if (loopback != null) {
            if (loopback.ioThread != null) {
                loopback.ioThread.stopStreams();
            }
            loopback.started = false;
        }
        if (loopback != null) {
            loopback.release();
            // Setting the field to null makes the next start build a fresh AudioLoopback.
            loopback = null;
            Logger.info(TAG, "Stopped and released AudioLoopback");
        }
        
        // The report is sent only after receivers and audio have been torn down.
        reportPeripheralResult(Peripheral.Type.HEADSET_LOOPBACK, test, callback, error);
        return test;
    }
    
    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        checkLibraryInitialized();
        // Same teardown as finishTestResult, so audio stops before the user is asked to confirm.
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

        // The variable holds the granted constant that the permission check is compared against.
        int status = PackageManager.PERMISSION_GRANTED;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == status) {
            checkHeadsetPlugged();
        } else {
            Logger.info(TAG, "Required RECORD_AUDIO permission");
            // Without the permission the test fails at once; the teardown inside finishTestResult
            // only touches receivers whose flags are set.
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
        // The loop stops at the first wired headset, so a headphones entry listed after it is
        // never seen. Both flags are cleared first, so each check reflects only the current
        // devices.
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
        // Example: with devices [WIRED_HEADSET] the loopback starts; with [WIRED_HEADPHONES,
        // WIRED_HEADSET] headphonesFound is set first, so the code waits for a plug event instead;
        // with [WIRED_HEADSET, WIRED_HEADPHONES] the loop breaks early and the loopback starts.
        if ((wiredHeadsetFound && !headphonesFound)) {
            Logger.info(TAG, "registerHookKeyPressedReceiver() called");
            // checkHeadsetPlugged can run again from headsetReceiver, so the flag stops the
            // hook-key receiver from being registered a second time.
            if (!hookKeyReceiverRegistered) {
                hookKeyReceiverRegistered = true;
                Context context2 = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context2);
                LocalBroadcastManager.getInstance(context2).registerReceiver(hookKeyReceiver, hookKeyFilter);
            }
            
            Logger.info(TAG, " executeTask() called");
            if (loopback == null) {
                loopback = new AudioLoopback(((DiagnosticClient) DiagnosticLogger.getClient()).context, MediaRecorder.AudioSource.MIC, AudioFormat.CHANNEL_IN_MONO);
            }
            // The loopback starts at once; hook-key presses later only restart it.
            loopback.start();
        } else {
            Logger.info(TAG, "registerHeadsetPluggedReceiver() called");
            // The plug receiver stays registered after a later successful check, until teardown
            // removes it. ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver
            // the last plug state right away; a state of 0 is ignored.
            if (!headsetReceiverRegistered) {
                headsetReceiverRegistered = true;
                Context context2 = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context2);
                context2.registerReceiver(headsetReceiver, headsetFilter);
            }
        }
    }
}

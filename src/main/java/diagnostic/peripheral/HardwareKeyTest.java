/*
 * Passes hardware key presses to mKeyListener during a manual key test. startTest registers two
 * receivers: one on the context for the system screen-off broadcast, which counts as a power key
 * press, and one on LocalBroadcastManager for an in-app action whose key_code extra carries the
 * pressed key. verifyPressedKeys maps each code to a HardwareKeys value. finishTestResult and
 * onTestStatusChanged both unregister the receivers, and the mReceiverRegistered flag makes sure
 * only the first of them does so. finishTestResult reports the outcome as a keyboard peripheral.
 */
package diagnostic.peripheral;

import callback.HardwareKeyListener;

import app.util.DiagnosticUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HardwareKeys;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import logging.Logger;

public final class HardwareKeyTest extends PeripheralTest {
    
    public static HardwareKeyTest instance;
    
    public final String TAG = HardwareKeyTest.class.getName();
    public final IntentFilter mVolumeFilter = new IntentFilter();
    public final IntentFilter mScreenOffFilter = new IntentFilter();
    public HardwareKeyListener mKeyListener;
    /**
     * True between registration in startTest and the first unregistration. It guards against
     * unregistering twice, since Context.unregisterReceiver throws for a receiver that is not
     * registered.
     */
    public boolean mReceiverRegistered;
    public final BroadcastReceiver mVolumeKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int keyCode;
            Logger.info(TAG, "### Volume or Google Assistant Key Pressed Receiver onReceive() called");
            
            // The value is -1 when the extra is missing. That code matches no volume or power key,
            // so it reaches the assistant-key check and otherwise maps to UNKNOWN_HARDWARE_KEY.
            keyCode = intent.getIntExtra("key_code", -1);
            verifyPressedKeys(HardwareKeyTest.this, keyCode);
        }
    };
    public final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "### Screen Off Receiver onReceive() called");
            // Every screen-off event is reported as a power button press, whatever turned the
            // screen off.
            verifyPressedKeys(HardwareKeyTest.this, KeyEvent.KEYCODE_POWER);
        }
    };
    
    /**
     * Codes are checked in a fixed order: volume up, volume down, power, then the assistant-key
     * test, with UNKNOWN_HARDWARE_KEY for anything else. mKeyListener is dereferenced without a
     * check, so it must be set before either receiver fires.
     */
    public static void verifyPressedKeys(HardwareKeyTest test, int keyCode) {
        Logger.info(test.TAG, "### In verifyPressedKeys : " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            test.mKeyListener.onHardwareKey(HardwareKeys.VOLUME_UP);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            test.mKeyListener.onHardwareKey(HardwareKeys.VOLUME_DOWN);
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            test.mKeyListener.onHardwareKey(HardwareKeys.POWER_BUTTON);
        } else if (DiagnosticUtils.isAssistantKey(keyCode)) {
            test.mKeyListener.onHardwareKey(HardwareKeys.GOOGLE_ASSISTANCE_KEY);
        } else {
            test.mKeyListener.onHardwareKey(HardwareKeys.UNKNOWN_HARDWARE_KEY);
        }
    }
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        Logger.info(TAG, "### In finishTestResult HardwareKey");
        
        TestResult test = super.finishTestResult(result, error);
        Logger.info(TAG, "### In unregisterReceiver : " + mReceiverRegistered);
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            // Each receiver is removed through the same mechanism that registered it: the
            // screen-off receiver through the context, and the volume receiver through
            // LocalBroadcastManager.
            context.unregisterReceiver(mScreenOffReceiver);
            LocalBroadcastManager.getInstance(DiagnosticLogger.getClient().getContext()).unregisterReceiver(mVolumeKeyReceiver);
        }
        
        // The key listener also serves as the callback for the result report.
        reportPeripheralResult(Peripheral.Type.KEYBOARD, test, mKeyListener, error);
        return test;
    }
    
    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        Logger.info(TAG, "### In unregisterReceiver : " + mReceiverRegistered);
        // Receivers are removed before the library check and the status hand-off, so no further
        // key presses arrive while the user confirms.
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            context.unregisterReceiver(mScreenOffReceiver);
            LocalBroadcastManager.getInstance(DiagnosticLogger.getClient().getContext()).unregisterReceiver(mVolumeKeyReceiver);
        }
        checkLibraryInitialized();
        if (mKeyListener != null) {
            mKeyListener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }
    
    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode result = super.startTest();
        if (result == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return result;
        }
        
        Logger.info(TAG, "### In startTest");
        
        // The flag is cleared just above, so the registration block runs on every start.
        mReceiverRegistered = false;
        Logger.info(TAG, "### In registerReceiver : " + mReceiverRegistered);
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            mVolumeFilter.addAction("diagnostic.intent.action.VOLUME_OR_ASSISTANT_KEY_PRESSED");
            mScreenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            
            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            context.registerReceiver(mScreenOffReceiver, mScreenOffFilter);
            // A LocalBroadcastManager receiver only gets intents sent through
            // LocalBroadcastManager inside this process, so the volume or assistant action has to
            // be sent that way.
            LocalBroadcastManager.getInstance(DiagnosticLogger.getClient().getContext()).registerReceiver(mVolumeKeyReceiver, mVolumeFilter);
        }
        return null;
    }
}

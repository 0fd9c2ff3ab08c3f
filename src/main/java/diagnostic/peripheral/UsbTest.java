/*
 * Tests the USB port by asking the user to plug in a cable and then unplug it. startTest registers
 * a UsbReceiver for USB-state and power broadcasts. The receiver turns each USB_STATE broadcast
 * into onConnectionChanged, which forwards the state to callback and passes the test when a
 * connected state is followed by a disconnected one. finishTestResult and onTestStatusChanged both
 * unregister the receiver when receiverRegistered says it is registered.
 */
package diagnostic.peripheral;

import callbacks.ConnectionListener;
import callback.StatusCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;

import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import logging.Logger;

public final class UsbTest extends PeripheralTest implements ConnectionListener {

    public static final String TAG = "a0";
    private static final boolean assertionsOff = true;
    public StatusCallback callback;
    /**
     * Last state seen; the test passes only on a disconnect that arrives while this is true.
     */
    public boolean connected;
    public final IntentFilter intentFilter = new IntentFilter();
    public UsbReceiver receiver;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered; it is cleared before the unregister call, so a failing call cannot leave it set.
     */
    public boolean receiverRegistered;
    public static UsbTest instance;

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        Logger.info(TAG, "### In finishTestResult USB");
        TestResult testResult = super.finishTestResult(result, errorCode);
        if (this.receiverRegistered) {
            if (!(assertionsOff || this.receiver != null)) {
                throw new AssertionError();
            }
            this.receiverRegistered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is printed and the result is still reported.
            try {
                Context context = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context);
                context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.connected = false;
        this.receiverRegistered = false;
        reportPeripheralResult(Peripheral.Type.USB, testResult, this.callback, errorCode);
        return testResult;
    }

    @Override
    public final void onConnectionChanged(boolean isConnected) {
        if (this.callback != null) {
            this.callback.onStateChanged(isConnected);
        }
        // Example: broadcasts false, true, false give the connect prompt, then connected = true,
        // then PASS; a lone false never passes, because connected starts false and is reset after
        // each finish.
        if (this.connected && !isConnected) {
            finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
            return;
        }
        // connected is updated only when the test does not finish, so after a pass it stays false,
        // as finishTestResult set it.
        this.connected = isConnected;
        if (isConnected) {
            Logger.info(TAG, "USB cable is connected, please disconnect the cable");
        } else {
            Logger.info(TAG, "Please connect the USB cable");
        }
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        if (this.receiverRegistered) {
            if (!(assertionsOff || this.receiver != null)) {
                throw new AssertionError();
            }
            this.receiverRegistered = false;
            try {
                Context context = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context);
                context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopTestTimer();
        if (this.callback != null) {
            this.callback.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        }
        // Power connected and disconnected broadcasts are received as well, but onReceive acts
        // only on USB_STATE, so those are just logged.
        this.intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        this.intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        this.intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        this.receiver = new UsbReceiver(this);
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            context.registerReceiver(this.receiver, this.intentFilter);
        }
        return null;
    }

    /**
     * Bridges broadcasts to a ConnectionListener and holds no state of its own.
     */
    public static final class UsbReceiver extends BroadcastReceiver {
        public final ConnectionListener listener;

        public UsbReceiver(ConnectionListener listener2) {
            this.listener = listener2;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info(TAG, "action received: " + action);
            if ("android.hardware.usb.action.USB_STATE".equals(action)) {
                BaseBundle bundle = intent.getExtras();
                boolean isConnected = false;
                // A broadcast without extras, or without a "connected" extra, counts as
                // disconnected, because getBoolean falls back to false.
                if (bundle != null) {
                    isConnected = bundle.getBoolean("connected");
                }
                ConnectionListener connectionListener = listener;
                if (connectionListener != null) {
                    connectionListener.onConnectionChanged(isConnected);
                }
            }
        }
    }
}

/*
 * Keeps the touch lens test as a single static instance and reports its TOUCH_LENS result to the
 * listener. startTest only runs the base start, so the result comes from whoever calls
 * finishTestResult. Status changes stop the timer and go to the listener.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.app.Activity;

import logging.Logger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

public class TouchLensTest extends PeripheralTest {
    private final String tag = "TouchLensTest";
    private TestListener listener;
    private static TouchLensTest instance;
    private final Activity activity;

    private TouchLensTest(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity argument is used only when no instance exists; finishTestResult clears the
     * instance, so the next call builds a new one.
     */
    public static TouchLensTest getInstance(Activity activity) {
        Logger.debug("TAG", "mTouchLensTest:" + instance);
        if (instance == null) {
            instance = new TouchLensTest(activity);
        }
        return instance;
    }

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        Logger.info(tag, "In finishTestResult");
        TestResult testResult = super.finishTestResult(result, errorCode);
        reportPeripheralResult(Peripheral.Type.TOUCH_LENS, testResult, listener, errorCode);
        instance = null;
        return testResult;
    }

    @Override
    public void onTestStatusChanged(ManualTestStatus status) {
        Logger.info(tag, "In onCompleteTest");
        stopTestTimer();
        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        Logger.info(tag, "startTest");
        HmdDiagnosticLibErrorCode libErrorCode = super.startTest();
        // Only LIB_NOT_INIT_ERROR is returned; any other base code gives null.
        if (libErrorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return libErrorCode;
        }
        return null;
    }

    public void setListener(TestListener listener) {
        this.listener = listener;
    }


}

/*
 * Runs the pixel colour manual test around an Activity: starting the test puts its window into
 * immersive full screen, and both the user-confirmation path and the final result restore the
 * normal window. Window changes are posted with runOnUiThread, so they happen on the activity's UI
 * thread whichever thread calls in. The result goes to callback through reportPeripheralResult,
 * and the static instance is cleared once the test finishes.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.app.Activity;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

public final class PixelColorTest extends PeripheralTest {

    public TestListener callback;

    public final String tag = PixelColorTest.class.getSimpleName();

    public static PixelColorTest instance;
    public final Activity activity;

    public PixelColorTest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        Logger.info(tag, "### In finishTestResult PixelColor");
        TestResult testResult = super.finishTestResult(result, errorCode);
        if (this.activity != null) {
            Logger.info(tag, "In exitImmersiveMode");
            this.activity.runOnUiThread(new ImmersiveDisabler(this));
        }

        reportPeripheralResult(Peripheral.Type.PIXEL_COLOR, testResult, callback, errorCode);
        instance = null;
        return testResult;
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        stopTestTimer();
        if (this.activity != null) {
            Logger.info(tag, "In exitImmersiveMode");
            this.activity.runOnUiThread(new ImmersiveDisabler(this));
        }
        if (callback != null) {
            callback.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        // LIB_NOT_INIT_ERROR is returned unchanged; any other code from super is not passed on,
        // and null is returned after immersive mode is requested.
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        }
        if (this.activity != null) {
            Logger.info(tag, "In enterImmersiveMode");
            this.activity.runOnUiThread(new ImmersiveEnabler(this));
        }
        return null;
    }
}

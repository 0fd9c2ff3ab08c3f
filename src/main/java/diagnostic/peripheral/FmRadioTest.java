/*
 * Runs the manual FM radio test by launching the separate FM radio app. The result is not decided
 * here: onTestStatusChanged stops the test timer and asks the listener for user confirmation, and
 * finishTestResult reports the outcome. If the app cannot be launched, the user sees a toast and
 * the test ends as not applicable rather than failed.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import app.diagnostic.core.DiagnosticClient;
import logging.Logger;
import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.StringIds;

public final class FmRadioTest extends PeripheralTest {

	public static FmRadioTest instance;
	public TestListener listener;
	
	@Override
	public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
		Logger.info("h", "### In finishTestResult FM");
		TestResult testResult = super.finishTestResult(result, error);
		reportPeripheralResult(Peripheral.Type.FM, testResult, listener, error);
		return testResult;
	}

	@Override
	public final void onTestStatusChanged(ManualTestStatus newStatus) {
		stopTestTimer();
		if (listener != null) {
			listener.onExecutionCompletedWaitingForUserConfirmation(newStatus);
		}
	}

	@Override
	public final HmdDiagnosticLibErrorCode startTest() {
		HmdDiagnosticLibErrorCode error = super.startTest();
		if (error == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
			return error;
		}
		try {
			// getLaunchIntentForPackage returns null when the package is missing or has no
			// launcher activity; this is handled the same way as the ActivityNotFoundException
			// below.
			Intent startFmRadioMode = ((DiagnosticClient) DiagnosticLogger.getClient()).context.getPackageManager().getLaunchIntentForPackage("com.peldeto.app.fmradio");
			if (startFmRadioMode != null) {
				// The client context need not be an Activity, and starting an activity from a
				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
				startFmRadioMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((DiagnosticClient) DiagnosticLogger.getClient()).context.startActivity(startFmRadioMode);
			} else {
				Toast.makeText(DiagnosticLogger.getClient().getContext(), StringIds.fmRadioAppNotFound, Toast.LENGTH_SHORT).show();
				finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(DiagnosticLogger.getClient().getContext(), StringIds.fmRadioAppNotFound, Toast.LENGTH_SHORT).show();
			finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
		}
		return null;
	}
}

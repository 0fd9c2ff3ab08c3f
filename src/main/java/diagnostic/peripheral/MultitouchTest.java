/*
 * Checks whether the device declares multitouch support and ends the test as NOT_APPLICABLE when
 * it does not. Support means either the jazzhand or the distinct multitouch feature; the plain
 * multitouch feature is only logged. When multitouch is supported, startTest leaves the test open,
 * and the outcome arrives later through finishTestResult, which reports a multi-touch result to
 * callback.
 */
package diagnostic.peripheral;

import callback.TestListener;

import android.content.pm.PackageManager;

import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

public final class MultitouchTest extends PeripheralTest {
    
    public static MultitouchTest instance;
    
    public final String TAG = MultitouchTest.class.getSimpleName();
    
    /**
     * Set on each startTest run and decides whether the test ends at once as not applicable.
     */
    public boolean multitouchSupported;
    
    public TestListener callback;
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        Logger.info(TAG, "### In finishTestResult multitouch");
        TestResult testResult = super.finishTestResult(result, error);
        reportPeripheralResult(Peripheral.Type.MULTI_TOUCH, testResult, callback, error);
        return testResult;
    }
    
    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        // Nothing is registered by this test, so status handling is just the library check and the
        // hand-off to callback.
        checkLibraryInitialized();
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
        
        // Example: a device that declares only FEATURE_TOUCHSCREEN_MULTITOUCH gets false here and
        // ends as NOT_APPLICABLE, even though the log line for that feature shows true.
        multitouchSupported = DiagnosticLogger.getClient().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND) ||
                DiagnosticLogger.getClient().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
        Logger.info(TAG, "FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND: " +
                DiagnosticLogger.getClient().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND));
        Logger.info(TAG, "FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT: " +
                         DiagnosticLogger.getClient().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT));
        Logger.info(TAG, "FEATURE_TOUCHSCREEN_MULTITOUCH: " +
                DiagnosticLogger.getClient().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH));
        Logger.info(TAG, "mIsMultitouchSupported: " + multitouchSupported);
        
        // Only unsupported devices finish here; for supported ones the result must come from a
        // later finishTestResult call.
        if (!multitouchSupported) {
            finishTestResult(TestResult.Result.NOT_APPLICABLE, HmdDiagnosticLibErrorCode.NO_ERROR);
        }
        // Returns null on both paths, whether the test stays open or has just finished as not
        // applicable.
        return null;
    }
}

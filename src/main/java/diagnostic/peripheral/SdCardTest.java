/*
 * Runs an automated check that passes when a second external storage volume, such as a removable
 * SD card, is present; it finishes within startTest and reports through finishTestResult.
 */
package diagnostic.peripheral;

import androidx.core.content.ContextCompat;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.io.File;
import java.util.Objects;

import app.diagnostic3.DiagnosticLogger;

public final class SdCardTest extends AutomatedTestRunner {

    public static SdCardTest instance;
    
    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode error) {
        TestResult testResult = super.finishTestResult(result, error);
        reportResult(Peripheral.Type.EXTENDED_SD_CARD, testResult, error);
        return testResult;
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode error = super.startTest();
        if (error == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return error;
        }
        File[] extStorageDir = ContextCompat.getExternalFilesDirs(Objects.requireNonNull(DiagnosticLogger.getClient().getContext()), null);

        // getExternalFilesDirs puts the primary volume at index 0 and any secondary volumes after
        // it, with null for a volume that is unavailable; a phone without a card gives a single
        // entry here and fails with SD_CARD_NOT_PRESENT_ERROR.
        if (extStorageDir.length >= 2 && extStorageDir[0] != null && extStorageDir[1] != null) {
            finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
            } else {
            finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.SD_CARD_NOT_PRESENT_ERROR);
        }
        return null;
    }
}

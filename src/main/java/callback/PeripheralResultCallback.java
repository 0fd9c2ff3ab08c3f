package callback;

import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

/**
 * Gets the result of each automated test: the stored peripheral data, the position of the test in
 * the run, the number of tests in the run and the error code.
 */
public interface PeripheralResultCallback {

    void onResult(Object peripheral, int current, int total, HmdDiagnosticLibErrorCode errorCode);
}

/*
 * Runs a manual camera check by launching the system image-capture activity through an AndroidX
 * result launcher owned by the given fragment. setResultLauncher must be called first. startTest
 * then checks the library and the camera permission, and fails the test with PERMISSION_ERROR when
 * the permission is missing. An OK result from the capture activity stops the timeout timer and
 * tells the status listener EXECUTION_COMPLETE. The result is recorded by a later finishTestResult
 * call, which reports under the type set by setPeripheralType.
 */
package diagnostic.peripheral;

import callback.TestListener;
import logging.Logger;
import app.diagnostic3.DiagnosticLogger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

 public class CameraTest extends PeripheralTest {
   private static final String TAG = CameraTest.class.getSimpleName();
   private Fragment fragment;
   private TestListener statusListener;
   private ActivityResultLauncher resultLauncher;
   private Peripheral.Type peripheralType;

  public CameraTest(Fragment fragment) {
    this.fragment = fragment;
  }

  /**
   * A missing permission ends the test at once instead of requesting it.
   */
  private void checkPermissionAndOpen() {
    if (!hasCameraPermission()) {
      finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
    } else {
      openCamera();
    }
  }

  private boolean hasCameraPermission() {
    return ContextCompat.checkSelfPermission(Objects.requireNonNull(DiagnosticLogger.getClient().getContext()), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
  }

  private void openCamera() {
    Logger.debug(TAG, "In openCamera");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Without a registered launcher the intent is dropped with only a log line, and the test then
    // waits until the base timeout fires.
    if(resultLauncher != null) {
      resultLauncher.launch(intent);
    } else {
      Logger.debug(TAG, "Set result launcher first.");
    }
  }

  private void finishExecution() {
    Logger.debug(TAG, "In testExecuted");
    stopTestTimer();

    if(null != statusListener) {
      statusListener.onExecutionCompletedWaitingForUserConfirmation(ManualTestStatus.EXECUTION_COMPLETE);
    }
  }

  @Override
  public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
    TestResult testResult = super.finishTestResult(result, errorCode);
    // peripheralType must be set beforehand, because it selects which stored peripheral entry
    // receives this result.
    reportPeripheralResult(peripheralType, testResult, statusListener, errorCode);
    return testResult;
  }

  @Override
  public void onTestStatusChanged(ManualTestStatus manualTestStatus) {
    stopTestTimer();

    if(statusListener != null) {
      statusListener.onExecutionCompletedWaitingForUserConfirmation(manualTestStatus);
    }
  }

  @Override
  public HmdDiagnosticLibErrorCode startTest() {
    HmdDiagnosticLibErrorCode errorCode = super.startTest();
    if(errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
      return errorCode;
    }

    checkPermissionAndOpen();
    return null;
  }

  public void setStatusListener(TestListener statusListener) {
    this.statusListener = statusListener;
  }

  public void setPeripheralType(Peripheral.Type peripheralType) {
    this.peripheralType = peripheralType;
  }

  /**
   * AndroidX accepts this registration only early in the fragment's lifecycle, so it belongs in
   * the fragment's setup and not in startTest.
   */
  public void setResultLauncher() {
    Logger.debug(TAG, "In setResultLauncher");
    this.resultLauncher = fragment.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
              public void onActivityResult(ActivityResult result) {
                Logger.debug(TAG, "result code:" + result.getResultCode());
                // -1 is Activity.RESULT_OK. A cancelled capture does nothing here, so in that case
                // only the timeout ends the test. The returned data is only logged.
                if (result.getResultCode() == -1) {
                  Intent data = result.getData();
                  Logger.debug(TAG, "data:" + data);
                  CameraTest.notifyExecution(CameraTest.this);
                }
              }
            });
  }

   /**
    * Static entry point that lets the anonymous callback reach the private finishExecution.
    */
   public static void notifyExecution(CameraTest mDiagnosticCameraTest) {
    mDiagnosticCameraTest.finishExecution();
  }
}

/*
 * Runs a back-camera QR scanner and verifies each detected code either locally or against a remote
 * service, then reports the outcome to the calling activity as a result Intent carrying
 * "ErrorCode" and "ErrorMessage" extras. onResume checks the camera permission, then startCamera
 * and bindCamera attach a preview and a QrCodeAnalyzer whose callback hops to the UI thread and
 * dispatches on verificationMode. The remote path chains checkSession, then sendTestRequest, and
 * posts each asynchronous result back to the UI thread before any view or dialog is touched. Every
 * verdict goes through setLoginResult, which finishes the activity at once on success and after a
 * delay on most failures. A separate login screen, started with request code 1001, can also end
 * the scan successfully.
 */
package com.peldeto.app.diagnostic.sdk.ui.activity;

import scanner.ScannerHost;

import scannerui.BaseActivity;
import scannerui.FinishTask;
import scannerui.ResetSummaryCallback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.peldeto.app.diagnostic.sdk.qrcode.VerificationMode;

import callbacks.QrCodeCallback;

import app.util.DiagnosticUtils;

import app.util.DialogHelper;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.DrawableIds;
import app.diagnostic3.LayoutIds;
import app.diagnostic3.StringIds;
import app.diagnostic3.ViewIds;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic.core.ResultCallback;

import auth.ApiCredentials;
import auth.AuthKeyHolder;

import analysis.QrCodeAnalyzer;

import errors.ErrorResult;

import logging.Logger;

import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

public class QRCodeScannerActivity extends BaseActivity implements ScannerHost, View.OnClickListener {

    /**
     * Chosen per scan in handleScannedValue; it starts as REMOTE and is switched to LOCAL by
     * authenticateRemotely once remoteAttemptCount reaches 3, and nothing in this class switches
     * it back.
     */
    public VerificationMode verificationMode = VerificationMode.REMOTE;
    /**
     * Counts only scans made while the device was offline; server-side failures do not increase
     * it, and it is never reset.
     */
    public int remoteAttemptCount = 0;
    // UI elements
    public PreviewView previewView;
    public TextView statusView;
    public TextView errorView;
    /**
     * Single-thread executor created in onCreate, on which QrCodeAnalyzer processes frames; it
     * must exist before onResume calls startCamera, and onDestroy shuts it down.
     */
    public ExecutorService analysisExecutor;
    public Button loginButton;
    /**
     * Defaults are replaced in onCreate by the "ButtonName" and "ShowLoginButton" intent extras
     * when the intent has extras.
     */
    public String loginButtonName = "";
    public boolean showLoginButton = false;
    /**
     * The same callback instance is handed to every QrCodeAnalyzer that bindCamera creates.
     */
    public final QrCodeCallback qrCodeCallback = this::onQrCodeDetected;
    public static final int NO_ERROR_CODE = 0;
    private void onQrCodeDetected(String qrValue) {
        // QR detection callback runs on the analysis thread.

        // Switch execution to the UI thread
        runOnUiThread(() -> handleScannedValue(qrValue));
    }

    /**
     * Runs 2000 ms after showErrorMessage; startCamera rebinds from scratch, so the scanner
     * resumes after a local verification failure.
     */
    private void clearErrorAndRestartCamera() {
        errorView.setText(null);
        Logger.debug("QRCodeScannerActivity", "### calling startCamera from setErrorMessage");
        startCamera();
    }

    /**
     * Click handler for the only button of the permanently-denied permission dialog; the second
     * argument is ignored.
     */
    private void dismissAndFinish(Dialog dialog, boolean aBoolean) {
        dialog.dismiss();
        finish();
    }

    /**
     * Runs on the main executor after the provider future completes, so get() returns without
     * blocking; failures of the future or of binding are only logged, which leaves the screen
     * without a preview but still open.
     */
    private void bindCamera(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            Logger.debug("QRCodeScannerActivity", "### In try cameraProviderFuture in Listener : " + cameraProviderFuture);
            // Camera provider is now guaranteed available
            ProcessCameraProvider cameraProvider =
                    cameraProviderFuture.get();

            // Set up the view finder use case to display camera preview
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Use the back camera

            ImageAnalysis imageAnalyzer = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();

            // KEEP_ONLY_LATEST (above) drops frames that arrive while the analyzer is busy, so a
            // detection always comes from the newest frame processed.
            Logger.debug("QRCodeScannerActivity", "### imageAnalyzer : " + imageAnalyzer);
            // Analyze frames for QR codes
            imageAnalyzer.setAnalyzer(analysisExecutor, new QrCodeAnalyzer(previewView.getWidth(), previewView.getHeight(), qrCodeCallback));

            CameraSelector cameraSelector =  CameraSelector.DEFAULT_BACK_CAMERA;

            try {
                // Clearing earlier bindings first lets startCamera run repeatedly (from onResume,
                // after a permission grant, after an error) without binding the same use cases
                // twice.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer);

            } catch (Exception e) {
                Logger.error("QRCodeScannerActivity", "### cameraProvider bind exc:" + e.getMessage());
                e.printStackTrace();
            }
        } catch (InterruptedException | ExecutionException | CancellationException interruptedException) {
            Logger.error("QRCodeScannerActivity", "### interruptedException :" + interruptedException.getMessage());
            interruptedException.printStackTrace();
        }
    }

    /**
     * Receives the checkSession result on the client's thread and carries the prepared request
     * along to handleJwtResult on the UI thread.
     */
    private void postJwtResult( final AuthKeyHolder authKeyHolder, Object result) {
        runOnUiThread(() -> handleJwtResult(result,authKeyHolder));
    }
    /**
     * Only Boolean results are acted on: true reports success with code 200 and finishes, false
     * shows a timed error and restarts the camera; any other type is ignored.
     */
    private void onLocalVerificationResult(Object result) {


        if (result instanceof Boolean) {
            if ((Boolean) result) {
                // Success → invoke success callback
                setLoginResult("", RESULT_OK, 200);
            } else {
                // Failure → show error UI
                showErrorMessage(getString(StringIds.localVerificationFailed));
            }
        }
    }
    /**
     * Second stage of remote verification. An ApiCredentials means the session was obtained, and the
     * scanned request is then sent with it. The "verifying" dialog stays open on that path until
     * handleRemoteAuthResult dismisses it.
     */
    private void handleJwtResult( Object result, final AuthKeyHolder authKeyHolder) {
        if (result instanceof ApiCredentials) {
            Logger.info("QRCodeScannerActivity", "JWT token acquired successfully.");
            // The session credentials and the original request go to sendTestRequest, whose
            // verdict reaches handleRemoteAuthResult via postRemoteAuthResult.
            ApiCredentials apiResponse = (ApiCredentials) result;
            ((DiagnosticClient) DiagnosticLogger.getClient()).sendTestRequest(authKeyHolder,apiResponse, value -> postRemoteAuthResult(value));
        } else {

            // Dismiss dialog
            DialogHelper.dismissSafely(currentDialog);

            // Specific exceptions are tested before the generic Exception branch, since
            // SSLException and SocketException would otherwise match it; a result of an unlisted
            // non-Exception type closes the dialog but sets no result.
            if (result instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) result;
                Logger.error("QRCodeScannerActivity", "Error acquiring JWT token; " + errorResult.getMessage());
                String errorMessage = errorResult.getMessage();
                // An empty or null server message falls back to the generic string, and the same
                // text goes to the caller and to the dialog.
                if(TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(StringIds.genericError);
                }
                setLoginResult(errorMessage, RESULT_CANCELED, 203);
                showDialog(getString(StringIds.errorTitle), errorMessage, null);
            } else if (result instanceof SSLException) {
                SSLException sslException = (SSLException) result;
                Logger.error("QRCodeScannerActivity", "SSLException acquiring JWT token; " + sslException.getMessage());
                // The caller receives the raw exception message with code 210, while the user sees
                // a fixed localized string; codes 211 and 212 below follow the same split.
                setLoginResult(sslException.getMessage(), RESULT_CANCELED, 210);
                showDialog(getString(StringIds.errorTitle), getString(StringIds.jwtSslError), null);

            } else if (result instanceof SocketException) {
                SocketException socketException = (SocketException) result;
                Logger.error("QRCodeScannerActivity", "SocketException acquiring JWT token; " + socketException.getMessage());
                setLoginResult(socketException.getMessage(), RESULT_CANCELED, 211);
                showDialog(getString(StringIds.errorTitle), getString(StringIds.networkError), null);

            } else if (result instanceof Exception) {
                Exception exception = (Exception) result;
                Logger.error("QRCodeScannerActivity", "Exception acquiring JWT token; " + exception.getMessage());
                String message = getString(StringIds.genericError);
                setLoginResult(exception.getMessage(), RESULT_CANCELED, 212);
                showDialog(getString(StringIds.errorTitle), message, null);
            }
        }
    }

    /**
     * Hop from the fetchToken callback thread to the UI thread before any view is touched.
     */
    private void postLocalVerificationResult( final Object result) {
        runOnUiThread(() -> onLocalVerificationResult(result));
    }

    /**
     * Runs after the user presses OK on the mode-switch dialog; showDialog always passes null, so
     * the argument carries nothing.
     */
    private void showLocalModeError(Object unused) {
        statusView.setBackgroundResource(DrawableIds.errorBackground);
        statusView.setText(StringIds.localModeStatus);
    }
    /**
     * Vibrates for 200 ms, then dispatches on verificationMode; a mode other than LOCAL or REMOTE
     * leaves the scan unhandled after the vibration.
     */
    private void handleScannedValue(String qrValue) {
        Logger.info("QRCodeScannerActivity", "### QRCode Value runOnUiThread: " + qrValue + " calling stop");
        Logger.info("QRCodeScannerActivity", "### In stop :" + analysisExecutor.toString());
        // Vibrate to notify detection
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is skipped when no vibrator service is returned.
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        // Handle verification based on configured mode
        if (verificationMode == VerificationMode.LOCAL) {
            // Local authentication → no network required
            authenticateLocally(qrValue);

        } else if (verificationMode == VerificationMode.REMOTE) {
            // Remote authentication → requires network
            authenticateRemotely(qrValue);
        }
    }

    /**
     * The verifying dialog is dismissed first for every result type. Codes map as: true → 200 and
     * finish, false → 213, ErrorResult → 203, SSLException → 207, SocketException → 208, any other
     * Exception → 209. None of the failure codes is 201 or 214, so each failure closes the
     * activity 2000 ms later.
     */
    private void handleRemoteAuthResult( Object result) {
        // GUI thread — safe to update UI here

        // Remove progress / loading dialog
        DialogHelper.dismissSafely(currentDialog);

        // Success → authentication passed
        if (result instanceof Boolean) {
            if ((Boolean) result) {

                Logger.info("QRCodeScannerActivity", "QR code authenticated successfully.");

                // Notify caller that login succeeded
                setLoginResult("", RESULT_OK, 200);
            } else {
                Logger.info("QRCodeScannerActivity", "QR code authentication failed.");

                // Authentication denied → unauthorized QR
                String invalidQrMessage = getString(StringIds.qrAuthFailed);

                // Notify caller that login failed
                setLoginResult(invalidQrMessage, RESULT_CANCELED, 213);

                // Show user-facing failure dialog
                showDialog(
                        getString(StringIds.errorTitle),
                        getString(StringIds.qrAuthFailed),
                        null
                );
            }
        }

        // ---- Error handling paths ----

        else if (result instanceof ErrorResult) {
            ErrorResult errorResult = (ErrorResult) result;

            Logger.error("QRCodeScannerActivity", "Error authenticating QR code remotely; " + errorResult.getMessage());

            // Extract error message or fallback to generic error
            String errorMessage = errorResult.getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(StringIds.genericError);
            }

            // Report failure
            setLoginResult(errorMessage, RESULT_CANCELED, 203);

            // Show error dialog
            showDialog(
                    getString(StringIds.errorTitle),
                    errorMessage,
                    null
            );
        }

        else if (result instanceof SSLException) {
            // HTTPS / TLS failure → security or connectivity issue
            SSLException sslException = (SSLException) result;

            Logger.error("QRCodeScannerActivity", "SSLException authenticating QR code remotely; " + sslException.getMessage());

            // User-friendly SSL error message
            String sslMessage = getString(StringIds.sslError);

            // Here the caller receives the localized message rather than the exception text,
            // unlike the SSL branch of handleJwtResult.
            setLoginResult(sslMessage, RESULT_CANCELED, 207);

            showDialog(
                    getString(StringIds.errorTitle),
                    sslMessage,
                    null
            );
        }

        else if (result instanceof SocketException) {
            // Network socket failure (server not reachable / connection dropped)
            SocketException socketException = (SocketException) result;

            Logger.error("QRCodeScannerActivity", "SocketException authenticating QR code remotely; " + socketException.getMessage());

            // User-friendly network error message
            String socketMessage = getString(StringIds.networkError);

            setLoginResult(socketMessage, RESULT_CANCELED, 208);

            showDialog(
                    getString(StringIds.errorTitle),
                    socketMessage,
                    null
            );
        }

        else if (result instanceof Exception) {
            // Fallback for any unexpected or unclassified failure
            Exception exception = (Exception) result;

            Logger.error("QRCodeScannerActivity", "Exception authenticating QR code remotely; " + exception.getMessage());

            // The caller receives the raw exception message, which may be null, while the dialog
            // shows the generic string.
            setLoginResult(exception.getMessage(), RESULT_CANCELED, 209);

            showDialog(
                    getString(StringIds.errorTitle),
                    getString(StringIds.genericError),
                    null
            );
        }

        // Unknown result types are ignored
    }

    /**
     * Hop from the sendTestRequest callback thread to the UI thread.
     */
    private void postRemoteAuthResult( Object result) {
        runOnUiThread(() -> handleRemoteAuthResult(result));
    }



    /**
     * Called from onResume whenever the permission is missing. A permanent denial shows a dialog
     * whose only action closes the activity; otherwise the system prompt is raised with request
     * code 100, which onRequestPermissionsResult handles. The dialog is stored in currentDialog so
     * onPause can dismiss it.
     */
    public final void requestCameraPermission() {
        // Check whether camera permission has been permanently denied
        if (((DiagnosticClient) DiagnosticLogger.getClient()).isPermissionDenied(this, "android.permission.CAMERA")) {
            // Permission permanently denied → show dialog and exit
            currentDialog = DialogHelper.showConfirmDialog(
                    this,
                    null,
                    getString(StringIds.cameraPermissionDenied),
                    null,
                    null,
                    getString(StringIds.exitButton),
                    (dialog, which) -> dismissAndFinish(dialog, which)
            );
        } else {
            // Request camera permission
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{"android.permission.CAMERA"},
                    100
            );
        }
    }
    /**
     * Returns at once; the actual binding happens in bindCamera once the provider future
     * completes.
     */
    public final void startCamera() {
        Logger.debug("QRCodeScannerActivity", "### In startCamera");
        // Get camera provider / Initialize CameraX
        // request CameraProvider
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);
        Logger.debug("QRCodeScannerActivity", "### cameraProviderFuture in Listener : " + cameraProviderFuture);

        // Using the main executor keeps bindToLifecycle on the main thread, as CameraX requires.
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    /**
     * Example: a false local verdict shows the message at t = 0; at t = 2000 ms the text is
     * cleared and the camera is bound again.
     */
    public final void showErrorMessage(String errorMsg) {
        errorView.setText(errorMsg);
        // Clear after 2 seconds and restart the camera
        errorView.postDelayed(() -> clearErrorAndRestartCamera(), 2000);
    }
    /**
     * fetchToken's result, expected to be a Boolean, is delivered through
     * postLocalVerificationResult.
     */
    public final void authenticateLocally(String qrValue) {
        Logger.info("QRCodeScannerActivity", "### Authenticating QR Code locally");

        // Call SDK to validate token locally and deliver result back on UI thread
        DiagnosticLogger.getClient().fetchToken(qrValue,value -> postLocalVerificationResult(value));
    }

    /**
     * Example: success stores code 200 with an empty message and finishes; a 213 failure stores
     * the message, shows the dialog from the caller and finishes 2000 ms later; 201 and 214 store
     * the result and leave the scanner running.
     */
    public final void setLoginResult(String  errorMessage, int resultCode, int errorCode) {
        if(resultCode == RESULT_OK) {
            // The summary is reset only when the login succeeded.
            DiagnosticLogger.getClient().resetSummary(new ResetSummaryCallback());
        }
        Logger.debug("QRCodeScannerActivity", "### @@@ In setLoginResultData");
        Intent resultIntent = new Intent();

        Bundle loginResultData = new Bundle();
        loginResultData.putInt("ErrorCode", errorCode);
        loginResultData.putString("ErrorMessage",errorMessage);
        resultIntent.putExtras(loginResultData);
        setResult(resultCode, resultIntent);

        // On success the activity finishes at once. On failure, FinishTask is run on a new Timer
        // thread after 2000 ms, so the error dialog shown next can be seen first; offline (201)
        // and the switch to local mode (214) keep the scanner open for the next scan.
        if(resultCode == RESULT_OK) {
            finish();
        }
        else if (errorCode != 201 && errorCode != 214) {
            // The task cancels its own Timer after running, which ends the timer's non-daemon
            // thread once the single scheduled run is done.
            final Timer t = new Timer();
            final FinishTask finishTask = new FinishTask(this);
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    finishTask.run();
                    t.cancel();
                }
            }, 2000);
        }
    }

    /**
     * Shows a single OK button that dismisses the dialog and then calls the callback with null;
     * storing it in currentDialog lets onPause and the result handlers dismiss it later.
     */
    public final void showDialog(String title, String message, ResultCallback callback) {
        currentDialog = DialogHelper.showConfirmDialog(this, title, message, getString(StringIds.okButton), (dialog, which) -> {
            DialogHelper.dismissSafely(dialog);
            if(callback!=null) {
                callback.onResult(null);
            }
        }, null, null);
    }


    /**
     * Request 1001 is the login screen started from onClick; its RESULT_OK is reported exactly
     * like a successful scan, while any other result is only logged and the scanner stays open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("QRCodeScannerActivity", "### onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Logger.debug("QRCodeScannerActivity", "In onActivityResult calling setLoginResultData");
                setLoginResult("", RESULT_OK, 200);

            } else {
                Logger.debug("QRCodeScannerActivity", "In onActivityResult resultCode:" + resultCode);
            }
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // No result is set here; the caller gets whatever setLoginResult last stored, if anything.
        Logger.info("QRCodeScannerActivity", "QR Code Scanner Activity onBackPressed");
    }



    @Override
    public void onClick(View v) {
        // Only the login button is handled; LoginActivity opens with code 1001 and no transition
        // animation.
        if (v == this.loginButton) {
            Logger.debug("QRCodeScannerActivity", "In Login onClick calling stop");
            Logger.info("QRCodeScannerActivity", "### In stop :" + analysisExecutor.toString());
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 1001);
            overridePendingTransition(0, 0);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up views and the analysis executor only; the camera is started later by onResume.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.qrCodeScanner);
        loginButtonName = getString(StringIds.loginButtonDefault);
        // Retrieve passed parameters
        Bundle intent = getIntent().getExtras();
        if(intent!=null) {
            loginButtonName = intent.getString("ButtonName", loginButtonName);
            // With no "ShowLoginButton" extra, getBoolean yields false and the button stays
            // hidden.
            showLoginButton = intent.getBoolean("ShowLoginButton");
        }
        Logger.debug("QRCodeScannerActivity", "mStrLoginBtnName:" + loginButtonName + " mShowLoginBtn:" + showLoginButton);
        previewView = findViewById(ViewIds.previewId);
        TextView tvTitle = findViewById(ViewIds.titleId);
        TextView tvSubtitle = findViewById(ViewIds.subtitleId);
        statusView = findViewById(ViewIds.statusId);
        errorView = findViewById(ViewIds.errorId);
        findViewById(ViewIds.extraId);

        loginButton = findViewById(ViewIds.loginButtonId);


        // Initialize background executor
        analysisExecutor = Executors.newSingleThreadExecutor();
        // Set up the UI with provided text
        tvTitle.setText(StringIds.scannerTitle);
        tvSubtitle.setText(DiagnosticUtils.getDisplayName(this));
        statusView.setText(StringIds.scanStatus);
        loginButton.setText(loginButtonName);

        loginButton.setVisibility(showLoginButton ? View.VISIBLE : View.GONE);
        loginButton.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.info("QRCodeScannerActivity", "### In onDestroy");
        // Stops the executor from taking new analysis tasks once the activity is destroyed.
        analysisExecutor.shutdown();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Dismisses any open dialog so it does not outlive the paused activity; the camera itself
        // is left to the lifecycle it was bound to.
        DialogHelper.dismissSafely(currentDialog);
        Logger.debug("QRCodeScannerActivity", "In Pause calling stop");
        Logger.info("QRCodeScannerActivity", "### In stop :" + analysisExecutor.toString());

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 matches requestCameraPermission. An empty grantResults, as from an
        // interrupted request, changes nothing. A denial finishes the activity without setting a
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handle camera permission
        if (requestCode == 100) {

            if(grantResults.length > 0) {
                // Store the result of each requested permission
                for (int i = 0; i < permissions.length; i++) {
                    // Each permission's outcome is passed to the client by name before the camera
                    // decision is made.
                    DiagnosticLogger.getClient().storeValue(permissions[i], grantResults[i]);
                }

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted → initialize camera
                    Logger.debug("QRCodeScannerActivity", "### calling startCamera from onRequestPermissionsResult");
                    startCamera();   // Initialize your camera & start preview
                }
                else finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            Logger.debug("QRCodeScannerActivity", "### calling startCamera from checkPermission");
            startCamera();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Checks run in a fixed order: the attempt limit, then connectivity, then the request itself.
     * Example: three offline scans raise remoteAttemptCount from 0 to 3 with code 201 each; the
     * fourth scan hits the limit, switches to LOCAL and reports 214, and every later scan verifies
     * locally.
     */
    public final void authenticateRemotely(final String qrValue) {
        Logger.info("QRCodeScannerActivity", "### Authenticating QR Code remotely");
        Logger.info("QRCodeScannerActivity", "Current verification attempt count " + remoteAttemptCount);

        // Check whether maximum remote verification attempts have been reached
        if (remoteAttemptCount == 3) {
            Logger.info("QRCodeScannerActivity", "Switched to Local verification mode as maximum remote verification attempt reached");
            verificationMode = VerificationMode.LOCAL;
            // Notify caller about error.
            int errorMessageRes = StringIds.switchedToLocalMode;
            // Code 214 keeps the scanner open; after OK on the dialog, showLocalModeError marks
            // the status line.
            setLoginResult(getString(errorMessageRes), RESULT_CANCELED, 214);

            // Inform user that verification mode has been switched to LOCAL
            showDialog(getString(StringIds.localModeTitle), getString(errorMessageRes),result -> showLocalModeError(result));
            return;
        }

        // Check whether the physical device is connected to the network
        final boolean isConnected = ((DiagnosticClient) DiagnosticLogger.getClient()).isClientConnected();
        Logger.info("QRCodeScannerActivity", "Is connected to internet? " + isConnected);

        // Device is offline → cannot perform remote verification
        if (!isConnected) {
            // Only offline scans count toward the limit of 3.
            remoteAttemptCount++;

            // Inform user about connectivity issue
            showDialog(getString(StringIds.noInternetTitle), getString(StringIds.noInternetMessage), null);

            // Notify calling application about failure
            setLoginResult(getString(StringIds.noInternetMessage), RESULT_CANCELED, 201);
            return;
        }

        // Prepare authentication request
        final AuthKeyHolder request = new AuthKeyHolder();
        // The scanned text and the device identifier travel together in the request until the
        // session result arrives.
        request.token = qrValue;
        // Include device identifier for remote verification
        request.deviceId = DiagnosticUtils.getDeviceId(this);

        // This dialog stays up until handleJwtResult's error path or handleRemoteAuthResult
        // dismisses it.
        currentDialog = DialogHelper.showMessageDialog(this, getString(StringIds.verifyingTitle), getString(StringIds.verifyingMessage));

        // Perform remote authentication
        DiagnosticLogger.getClient().checkSession( result -> postJwtResult(request,result));


    }
}

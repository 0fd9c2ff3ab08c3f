/*
 * Runs the sign-in screen: with no connection it shows a dialog that closes the activity,
 * otherwise it shows a progress dialog and starts login through the shared diagnostic client.
 * Login results come back in a callback, which is moved onto the UI thread and sorted by type. A
 * success ends the activity with RESULT_OK and a user cancel ends it with RESULT_CANCELED. Client
 * or service errors show an error dialog that closes the activity. Each of those outcomes also
 * records a login attempt: checkSession gets API credentials first, then updateLoginDetails
 * uploads the record, and the upload's outcome is only logged.
 */
package com.peldeto.app.diagnostic.sdk.ui.activity;

import scannerui.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldeto.app.diagnostic.model.LoginData;
import com.peldeto.app.diagnostic.util.Typefaces;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUserCancelException;
import com.microsoft.identity.common.java.exception.ClientException;

import auth.ApiCredentials;

import app.util.DialogHelper;

import errors.ErrorResult;

import java.net.SocketException;
import java.util.Locale;

import javax.net.ssl.SSLException;

import app.diagnostic3.StringIds;
import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.LayoutIds;
import app.diagnostic3.ViewIds;

import app.diagnostic.core.DiagnosticClient;

import diagnostic.report.StatusMessageResponse;

import app.util.DiagnosticUtils;

import logging.Logger;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        DiagnosticLogger.getClient().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLogin);

        TextView titleView = findViewById(ViewIds.title);
        titleView.setText(StringIds.loginTitle);
        titleView.setTypeface(Typefaces.forStyle(Typefaces.Style.BOLD));

        // The cast is needed because isClientConnected and login are on DiagnosticClient, not on
        // the type getClient returns.
        final boolean isConnected = ((DiagnosticClient) DiagnosticLogger.getClient()).isClientConnected();
        Logger.info(TAG, "Is connected to internet? " + isConnected);

        if (!isConnected) {
            showNoInternetDialog();
        } else {
            // Kept in currentDialog so handleLoginResult can dismiss it when the result arrives.
            currentDialog =
                    DialogHelper.showMessageDialog(this, null, getString(StringIds.loginProgressMessage));
            ((DiagnosticClient) DiagnosticLogger.getClient()).login(this, resultCallback -> dispatchLoginResult(resultCallback));
        }
    }


    /**
     * Confirming dismisses the dialog and finishes the activity, so no login is tried while
     * offline.
     */
    public final void showNoInternetDialog() {
        currentDialog = DialogHelper.showConfirmDialog(this,
                getString(StringIds.noInternetTitle),
                getString(StringIds.noInternetMessage),
                getString(StringIds.noInternetAction),
                (dialog, which) -> dismissDialogAndFinish(dialog, which),
                null,
                null);
    }

    private void dispatchLoginResult(final Object resultCallback) {
                // Dialogs and finish must run on the UI thread, whatever thread the client calls
                // back on.
                runOnUiThread(() -> {
                        handleLoginResult(resultCallback);
                });
    }

    private void handleLoginResult(final Object resultCallback) {
        // The progress dialog is closed before any branch runs; a result of a type not checked
        // below only closes it and leaves the activity open.
        DialogHelper.dismissSafely(currentDialog);
        if (!(resultCallback instanceof MsalClientException)
                && !(resultCallback instanceof ClientException)) {
            if (resultCallback instanceof MsalServiceException) {
                String msg = ((MsalServiceException) resultCallback).getMessage();
                Logger.error(TAG, " error message: " + msg);

                String errorCode = null;

                // The service error code is the text between the first ';' and the following ':'
                if (!TextUtils.isEmpty(msg)
                        && msg.contains(";")) {
                    // For example, "x;AADSTS50105: user not assigned" splits into parts[1]
                    // "AADSTS50105: user not assigned", and that gives codes[0] "AADSTS50105".
                    String[] parts = msg.split(";");

                    if (parts.length >= 2 && parts[1].contains(":")) {
                        String[] codes = parts[1].split(":");
                        if (codes.length > 0) {
                            errorCode = codes[0];
                        }
                    }
                }

                Logger.info(TAG, " parsed error code: " + errorCode);

                // Only this code gets its own message; an unparsed code (null) or any other code
                // gets the generic failure text.
                if (errorCode != null && "AADSTS50105".equals(errorCode)) {
                    showErrorDialog(getString(StringIds.errorUserNotAssigned));
                } else {
                    showErrorDialog(getString(StringIds.errorLoginFailed));
                }
            } else if (resultCallback instanceof MsalUserCancelException) {
                Logger.debug(TAG, " Authentication is cancelled by user.");
                // A cancel is recorded as FAILURE but shows no dialog; the caller sees
                // RESULT_CANCELED.
                uploadLoginDetails(LoginData.Status.FAILURE);
                setResult(RESULT_CANCELED);
                finish();
            } else if (resultCallback instanceof IAuthenticationResult) {
                Logger.debug(TAG, " User has successfully logged in.");
                uploadLoginDetails(LoginData.Status.SUCCESS);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if (resultCallback instanceof MsalClientException) {
                Logger.info(TAG, " MsalClientException: error code: " + ((MsalClientException) resultCallback).getErrorCode());
            } else {
                Logger.info(TAG, " ClientException: error message: " + ((ClientException) resultCallback).getMessage());
            }

            // Client-side exceptions are logged with different details but all lead to the same
            // generic failure dialog.
            showErrorDialog(getString(StringIds.errorLoginFailed));
        }
    }

    private void dismissDialogAndFinish(Dialog diag, boolean which) {
        diag.dismiss();
        finish();
    }

    public final void showErrorDialog(final String errorMsg) {
        // The failure record is uploaded here, so each error dialog path records exactly one
        // failed login.
        uploadLoginDetails(LoginData.Status.FAILURE);
        currentDialog = DialogHelper.showConfirmDialog(this, getString(StringIds.loginErrorTitle), errorMsg, getString(StringIds.loginErrorAction),
                (dialog, which) -> closeDialogAndFinish(dialog, which), null, null);
    }

    private void closeDialogAndFinish(Dialog diag, boolean which) {
        DialogHelper.dismissSafely(diag);
        finish();
    }

    public final void uploadLoginDetails(LoginData.Status status) {

        // The record holds the device id, the local time in dd-MM-yyyy HH:mm:ss form and the
        // outcome status.
        LoginData loginData = new LoginData();
        loginData.deviceId = DiagnosticUtils.getDeviceId(this);
        loginData.loginTime = DiagnosticUtils.formatDate("dd-MM-yyyy HH:mm:ss", System.currentTimeMillis(), Locale.getDefault());
        loginData.status = status;

        // A session must be obtained first because the upload needs its credentials; loginData is
        // captured by the lambda for that later step.
        DiagnosticLogger.getClient().checkSession(resultCallback -> dispatchJwtResult(loginData, resultCallback));
    }

    private void dispatchJwtResult(LoginData data, final Object resultCallback) {
        runOnUiThread(() -> {
                handleJwtResult(resultCallback, data);
        });
    }

    private void handleJwtResult(Object resultCallback, LoginData data) {
        // An ApiCredentials result means a session was obtained, and it is passed straight to the
        // upload.
        if(resultCallback instanceof ApiCredentials) {
            Logger.info(TAG, " JWT token acquired successfully.");
            DiagnosticLogger.getClient().updateLoginDetails(data, (ApiCredentials) resultCallback, result -> handleUploadResult(result));
        } else if(resultCallback instanceof ErrorResult) {
            // Every non-credential result is only logged, so the upload is skipped with no retry
            // and nothing is shown to the user.
            Logger.error(TAG, (" Error acquiring JWT token; ") + ((ErrorResult)resultCallback).getMessage());
        } else if(resultCallback instanceof SSLException) {
            Logger.error(TAG, (" SSLException acquiring JWT token; ") + ((SSLException) resultCallback).getMessage());
        } else if(resultCallback instanceof SocketException) {
            Logger.error(TAG, (" SocketException acquiring JWT token; ") + ((SocketException)resultCallback).getMessage());
        } else if(resultCallback instanceof Exception) {
            Logger.error(TAG, (" Exception acquiring JWT token; ") + ((Exception)resultCallback).getMessage());
        }
    }

    private void handleUploadResult(Object result) {
        runOnUiThread(() -> {
            if(result instanceof StatusMessageResponse) {
                StatusMessageResponse upload = (StatusMessageResponse)result;
                // The server status string is matched case-insensitively against the SUCCESS
                // title; any other status is logged as an upload error.
                if (LoginData.Status.SUCCESS.getTitle().equalsIgnoreCase(upload.getStatus())) {
                    Logger.info(TAG, " Login details data uploaded successfully.");
                } else {
                    Logger.error(TAG, (" Error uploading login details data; ") + upload.getMessage());
                }
            } else if(result instanceof ErrorResult) {
                Logger.error(TAG, (" Error uploading login details data; ") + ((ErrorResult)result).getMessage());
            } else if(result instanceof SSLException) {
                Logger.error(TAG, (" SSLException uploading login details data; ") + ((SSLException) result).getMessage());
            } else if(result instanceof SocketException) {
                Logger.error(TAG, (" SocketException uploading login details data; ") + ((SocketException)result).getMessage());
            } else if(result instanceof Exception) {
                Logger.error(TAG, (" Exception uploading login details data; ") + ((Exception)result).getMessage());
            }
        });
    }
}

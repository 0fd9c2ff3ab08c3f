package app.diagnostic.core;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUserCancelException;

import java.util.concurrent.ExecutorService;

import logging.Logger;

/**
 * Callback for handling authentication results from the Microsoft Authentication Library (MSAL).
 *
 * <p>This callback is used to process the outcome of an asynchronous authentication operation
 * with MSAL, which is used for Microsoft Identity services.</p>
 *
 * @see com.microsoft.identity.client.AuthenticationCallback
 */
public final class MsalAuthCallback implements AuthenticationCallback {
    /**
     * Receives the MSAL exception on error or cancel. It is not null-checked here.
     */
    public final ResultCallback callback;
    public final DiagnosticClient authManager;

    public MsalAuthCallback(DiagnosticClient authManager, ResultCallback callback) {
        this.authManager = authManager;
        this.callback = callback;
    }

    /**
     * Called when the authentication operation completes successfully.
     *
     * @param authenticationResult The authentication result containing access token and additional information.
     */
    @Override
    public final void onSuccess(IAuthenticationResult authenticationResult) {
        ExecutorService executorService = DiagnosticClient.executor;
        /* Successfully got a token */
        Logger.debug("f",
                Strings.builder("Successfully authenticated AccessToken:").append("\n Account :").append(authenticationResult.getAccount()).append("\n AuthenticationScheme :").append(authenticationResult.getAuthenticationScheme()).append("\n ExpiresOn :").append(authenticationResult.getExpiresOn()).toString()
        );
        Logger.debug("f", "getAccount : " + authenticationResult.getAccount());
        // The account is stored on the helper only when the result carries one. acquireTokenSilent
        // later reads it.
        if (authenticationResult.getAccount() != null) {
            final MsalAuthHelper msalAuthHelper = DiagnosticClient.getAuthManager(authManager);
            final IAccount account = authenticationResult.getAccount();
            msalAuthHelper.setAccount(account);
        }

        // Runs whether or not an account came back, so fetchAccount gets the raw result either
        // way.
        DiagnosticClient.fetchAccount(callback, authManager, authenticationResult);
    }

    /**
     * Called when an error occurs during the authentication operation.
     *
     * @param e The exception that occurred during authentication.
     */
    @Override
    public final void onError(final MsalException e) {
        ExecutorService executorService = DiagnosticClient.executor;
        /* Failed to acquireToken */
        Logger.debug("f", Strings.builder("getAuthInteractiveCallback Authentication failed: ").append(e.toString()).toString());
        e.printStackTrace();
        // The exception itself is the result object, so callers must check its type to tell
        // failure from success.
        callback.onResult(e);
    }

    /**
     * Called when the user cancels the authentication operation.
     */
    @Override
    public final void onCancel() {
        ExecutorService executorService = DiagnosticClient.executor;
        /* User canceled the authentication */
        Logger.debug("f", "getAuthInteractiveCallback: onCancel");
        // Cancellation is reported as an exception object, so callers can treat it as one more
        // error.
        callback.onResult(new MsalUserCancelException());
    }
}

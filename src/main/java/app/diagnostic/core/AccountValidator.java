package app.diagnostic.core;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * Looks up the signed-in account's profile on Microsoft Graph with the MSAL access token; the mail
 * listener stores the account's mail and starts the session.
 */
public final class AccountValidator {

    private AccountValidator() {
    }

    public static void validate(Context context, String accessToken, GraphMailListener listener, GraphErrorListener errorListener) {
        Volley.newRequestQueue(context).add(new GraphProfileRequest(null, listener, errorListener, accessToken));
    }
}

/*
 * Handles a successful Graph profile response by storing the optional "mail" field in the client,
 * starting the client's session, and then passing the original authentication result to the
 * callback. The caller therefore sees the sign-in as complete only after startSession has run. A
 * malformed response throws instead of reaching the callback.
 */
package app.diagnostic.core;

import com.android.volley.Response;
import com.microsoft.identity.client.IAuthenticationResult;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public final class GraphMailListener implements Response.Listener {

    public final ResultCallback callback;
    public final IAuthenticationResult authResult;
    public final DiagnosticClient client;

    public GraphMailListener(ResultCallback callback, DiagnosticClient session, IAuthenticationResult authResult) {
        this.client = session;
        this.callback = callback;
        this.authResult = authResult;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject result = (JSONObject) obj;

        Logger.debug("f", "Response: " + result.toString());

        try {
            // A response without "mail" saves no mail, but the session still starts and the
            // callback still runs.
            if (result.has("mail")) {
                String mail = result.getString("mail");
                Logger.debug("f", "callGraphAPIUsingVolley mail: " + mail);
                this.client.saveUserMail(mail);
            }
            this.client.startSession();
        } catch (JSONException ex) {
            // A JSONException is rethrown unchecked, so neither startSession nor the callback runs
            // for that response.
            throw new RuntimeException(ex);
        }

        if (this.callback != null) {
            this.callback.onResult(this.authResult);
        }
    }
}

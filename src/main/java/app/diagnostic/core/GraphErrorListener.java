package app.diagnostic.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.microsoft.identity.client.exception.MsalClientException;

import logging.Logger;

/**
 * A failed Graph profile request reaches the login callback as an MsalClientException, so the
 * sign-in ends as failed.
 */
public final class GraphErrorListener implements Response.ErrorListener {
    public final ResultCallback callback;

    public GraphErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.debug("f", "Error: " + error.toString());
        if (this.callback != null) {
            this.callback.onResult(new MsalClientException("io_error", error.toString(), error));
        }
    }
}

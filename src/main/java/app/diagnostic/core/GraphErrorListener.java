package app.diagnostic.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.Logger;

/**
 * Errors are only logged, so no callback fires and the caller never receives a result.
 */
public final class GraphErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.debug("f", "Error: " + error.toString());
    }
}

/*
 * Extends AbstractWebTask with fixed request headers: JSON content type and accept, a subscription
 * key header, and an Authorization header built from the stored credentials. getHeaders is final,
 * so subclasses cannot change these headers.
 */
package diagnostic.report;

import android.content.Context;
import android.util.ArrayMap;

import com.peldeto.app.diagnostic.client.web.AbstractWebTask;

import java.util.Map;

import auth.ApiCredentials;
import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;

public abstract class AuthenticatedWebTask extends AbstractWebTask {
    public final ApiCredentials credentials;

    public AuthenticatedWebTask(Context context, ApiCredentials credentials, Class<Object> responseClass, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, responseClass, networkMonitor, resultCallback);
        this.credentials = credentials;
    }

    @Override
    public final Map getHeaders() {
        // A new map is built on each call.
        ArrayMap headers = new ArrayMap();
        if (this.credentials != null) {
            // This header is sent only when credentials exist. Token type and token are joined by
            // one space; for example, type "Bearer" and token "abc" give "Bearer abc".
            headers.put("Authorization", this.credentials.tokenType + " " + this.credentials.accessToken);
        }

        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY");
        return headers;
    }
}

/*
 * Builds a Volley JSON request to a profile URL read from Firebase Remote Config, and sends the
 * given token as a Bearer Authorization header.
 */
package app.diagnostic.core;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GraphProfileRequest extends JsonObjectRequest {
    public final String token;
    public GraphProfileRequest(JSONObject params, GraphMailListener listener, GraphErrorListener errorListener, String token) {
        // The Graph profile URL (…/v1.0/me) is the Remote Config key graph_me_url.
        super(0, FirebaseRemoteConfig.getInstance().getString("graph_me_url"), params, listener, errorListener);
        this.token = token;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Strings.builder("Bearer ").append(token).toString());
        return headers;
    }
}

package app.diagnostic.core;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GraphProfileRequest extends JsonObjectRequest {
    public final String token;
    public GraphProfileRequest(JSONObject params, GraphMailListener listener, GraphErrorListener errorListener, String token) {
        super(0, "https://graph.microsoft.com/v1.0/me", params, listener, errorListener);
        this.token = token;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Builds a fresh header map on every call. A null token gives the header value "Bearer
        // null".
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Strings.builder("Bearer ").append(token).toString());
        return headers;
    }
}

// Stands in for the CRM's notification feedback: survey answers to push notifications and their delivery tracking.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Paths (Remote Config remote_config_crm_base_url = http://127.0.0.1:<port>/crm/), header x-api-key (an accepted API
 * key, else 401):
 *   PUT  /crm/api/Firebase/response              {notification{notificationId, ...}, device{...}, responseTime,
 *                                                responseResult, responseMessage} -> 200, no body; 400 without a
 *                                                notification id or a result. A later answer for the same
 *                                                notification and device token replaces the earlier one.
 *   POST /crm/api/MyDevice/notificationTracking  {notificationId, token} -> 200, no body; 400 if either is blank.
 *                                                Each push token counts once per notification.
 */
public final class CrmFeedback implements LocalServer.Service {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("PUT", "/crm/api/Firebase/response", this::response);
        server.route("POST", "/crm/api/MyDevice/notificationTracking", this::tracking);
    }

    /** The survey answers given to a notification, as sent. */
    public List<JsonObject> responses(String notificationId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject response : server.store.<JsonObject>table("crm.notificationResponses").values()) {
            if (notificationId.equals(LocalServer.string(response.getAsJsonObject("notification"), "notificationId"))) {
                result.add(response);
            }
        }
        return result;
    }

    /** The push tokens that reported receiving a notification. */
    public List<String> receivedBy(String notificationId) {
        Map<String, List<String>> tracked = server.store.table("crm.notificationTracking");
        List<String> tokens = tracked.get(notificationId);
        return tokens == null ? new ArrayList<>() : new ArrayList<>(tokens);
    }

    private void response(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject response = call.object().deepCopy();
        JsonObject notification = response.has("notification") && response.get("notification").isJsonObject()
                ? response.getAsJsonObject("notification") : null;
        String notificationId = notification == null ? null : LocalServer.string(notification, "notificationId");
        if (LocalServer.isBlank(notificationId)) throw new LocalServer.Failure(400, "notification.notificationId is required");
        if (LocalServer.isBlank(LocalServer.string(response, "responseResult"))) {
            throw new LocalServer.Failure(400, "responseResult is required");
        }
        JsonObject device = response.has("device") && response.get("device").isJsonObject() ? response.getAsJsonObject("device") : null;
        String token = device == null ? null : LocalServer.string(device, "token");
        server.store.<JsonObject>table("crm.notificationResponses").put(notificationId + "/" + token, response);
        call.respondEmpty(200);
    }

    private void tracking(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject body = call.object();
        String notificationId = LocalServer.string(body, "notificationId");
        String token = LocalServer.string(body, "token");
        if (LocalServer.isBlank(notificationId) || LocalServer.isBlank(token)) {
            throw new LocalServer.Failure(400, "notificationId and token are required");
        }
        Map<String, List<String>> tracked = server.store.table("crm.notificationTracking");
        List<String> tokens = tracked.computeIfAbsent(notificationId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        synchronized (tokens) {
            if (!tokens.contains(token)) tokens.add(token);
        }
        call.respondEmpty(200);
    }
}

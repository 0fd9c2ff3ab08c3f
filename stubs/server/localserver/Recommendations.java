// Stands in for the app recommendation service: the apps recommended to a device, per project code (device model).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Paths (Remote Config highlights_url_key = http://127.0.0.1:<port>/highlights/), header x-api-key (an accepted API
 * key, else 401):
 *   POST /highlights/api/v3/AppRecommendation/query   {imei, guid, psn, mcc, projectCode, limit, appBuildNumber,
 *        advertisingConsent, batch, filterToDescFound, useDefaults, logRequest}
 *        -> {result: [{title, description, iconUrl, url, category, recommendCategory, PEGI?, trackingUrl?,
 *           backgroundUrl?}] (category null when not given), uepConsent}: the recommendations for projectCode, else (useDefaults) the default ones;
 *           at most limit of them; with filterToDescFound only those with a description. uepConsent echoes
 *           advertisingConsent. 400 without projectCode. Requests are kept when logRequest is true.
 * Test data (or addRecommendation):
 *   POST /highlights/admin/recommendations  {projectCode (absent: a default), title, description, iconUrl, url,
 *                                            category, recommendCategory, ...}
 */
public final class Recommendations implements LocalServer.Service {
    static final String DEFAULTS = "";

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/highlights/api/v3/AppRecommendation/query", this::query);
        server.route("POST", "/highlights/admin/recommendations", call -> {
            JsonObject body = call.object().deepCopy();
            String projectCode = LocalServer.string(body, "projectCode");
            body.remove("projectCode");
            addRecommendation(projectCode, body);
            call.respondEmpty(204);
        });
    }

    /** Adds a recommendation for a project code; a null project code makes it a default one. */
    public void addRecommendation(String projectCode, JsonObject recommendation) {
        for (String field : new String[]{"title", "description", "iconUrl", "url"}) {
            if (LocalServer.string(recommendation, field) == null) throw new LocalServer.Failure(400, field + " is required");
        }
        JsonObject stored = recommendation.deepCopy();
        if (!stored.has("category")) stored.add("category", JsonNull.INSTANCE);
        catalog(projectCode == null ? DEFAULTS : projectCode).add(stored);
    }

    /** The queries kept because they asked for logging, as sent. */
    public List<JsonObject> loggedRequests() {
        return new ArrayList<>(server.store.<JsonObject>table("highlights.requests").values());
    }

    private List<JsonObject> catalog(String projectCode) {
        Map<String, List<JsonObject>> catalogs = server.store.table("highlights.catalog");
        return catalogs.computeIfAbsent(projectCode, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private void query(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject query = call.object();
        String projectCode = LocalServer.string(query, "projectCode");
        if (LocalServer.isBlank(projectCode)) throw new LocalServer.Failure(400, "projectCode is required");
        if (LocalServer.bool(query, "logRequest", false)) {
            server.store.<JsonObject>table("highlights.requests").put(server.store.newId(), query.deepCopy());
        }
        List<JsonObject> candidates = catalog(projectCode);
        if (candidates.isEmpty() && LocalServer.bool(query, "useDefaults", false)) candidates = catalog(DEFAULTS);
        JsonElement limitElement = query.get("limit");
        int limit = limitElement == null || limitElement.isJsonNull() ? Integer.MAX_VALUE : limitElement.getAsInt();
        boolean withDescription = LocalServer.bool(query, "filterToDescFound", false);
        JsonArray result = new JsonArray();
        for (JsonObject recommendation : candidates) {
            if (result.size() >= limit) break;
            if (withDescription && LocalServer.isBlank(LocalServer.string(recommendation, "description"))) continue;
            result.add(recommendation);
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        body.addProperty("uepConsent", LocalServer.bool(query, "advertisingConsent", false));
        call.respondWithNulls(200, body);
    }
}

// Stands in for the highlight (carousel) API: the highlights that target a country, language, device and SKU.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.Map;

/*
 * Path (Remote Config REMOTE_CONFIG_PROPERTY_AZURE_API_HIGHLIGHT_URL = http://127.0.0.1:<port>/azure/):
 *   GET /azure/api/Highlight?country&language&deviceId&skuId  header code (an accepted API key, else 401); all four
 *       parameters required (400) -> [{id, headline, body, image, video, action, language, startTime, endTime,
 *       publishedAt, tags, priority}]: the highlights in that language whose countries, deviceIds and skuIds lists
 *       (each optional; absent means any) hold the asked values, and whose startTime..endTime (each optional)
 *       holds now; the targeting lists are not sent back, absent video and times go out as null.
 * Test data (or addHighlight):
 *   POST /azure/admin/highlights  {id, headline, body, image, video, action, language, priority, startTime?, endTime?,
 *                                  publishedAt?, tags?, countries?, deviceIds?, skuIds?}
 */
public final class CarouselHighlights implements LocalServer.Service {
    private static final String[] TARGETS = {"countries", "deviceIds", "skuIds"};

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("GET", "/azure/api/Highlight", this::highlights);
        server.route("POST", "/azure/admin/highlights", call -> {
            addHighlight(call.object());
            call.respondEmpty(204);
        });
    }

    public void addHighlight(JsonObject highlight) {
        for (String field : new String[]{"id", "headline", "body", "image", "action", "language", "priority"}) {
            if (!highlight.has(field) || highlight.get(field).isJsonNull()) throw new LocalServer.Failure(400, field + " is required");
        }
        JsonObject stored = highlight.deepCopy();
        if (!stored.has("tags")) stored.add("tags", new JsonArray());
        for (String field : new String[]{"video", "startTime", "endTime", "publishedAt"}) {
            if (!stored.has(field)) stored.add(field, JsonNull.INSTANCE);
        }
        server.store.<JsonObject>table("azure.highlights").put(LocalServer.string(stored, "id"), stored);
    }

    private void highlights(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "code");
        Map<String, String> query = call.query();
        String[] asked = {query.get("country"), query.get("deviceId"), query.get("skuId")};
        String language = query.get("language");
        for (String value : new String[]{asked[0], language, asked[1], asked[2]}) {
            if (value == null) throw new LocalServer.Failure(400, "country, language, deviceId and skuId are required");
        }
        OffsetDateTime now = OffsetDateTime.now();
        JsonArray result = new JsonArray();
        for (JsonObject highlight : server.store.<JsonObject>table("azure.highlights").values()) {
            if (!language.equalsIgnoreCase(LocalServer.string(highlight, "language"))) continue;
            if (!targets(highlight, asked) || !current(highlight, now)) continue;
            JsonObject answer = highlight.deepCopy();
            for (String target : TARGETS) answer.remove(target);
            result.add(answer);
        }
        call.respondWithNulls(200, result);
    }

    private static boolean targets(JsonObject highlight, String[] asked) {
        for (int i = 0; i < TARGETS.length; i++) {
            JsonElement list = highlight.get(TARGETS[i]);
            if (list == null || !list.isJsonArray()) continue;
            boolean found = false;
            for (JsonElement value : list.getAsJsonArray()) {
                if (value.getAsString().equalsIgnoreCase(asked[i])) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    private static boolean current(JsonObject highlight, OffsetDateTime now) {
        String start = LocalServer.string(highlight, "startTime");
        String end = LocalServer.string(highlight, "endTime");
        return (start == null || !OffsetDateTime.parse(start).isAfter(now)) && (end == null || OffsetDateTime.parse(end).isAfter(now));
    }
}

// Stands in for the file host that publishes the care-centre (repair point) locations the map shows.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/*
 * Paths (Remote Config care_center_data_base_url = http://127.0.0.1:<port>/carecenter/):
 *   GET /carecenter/carelocations.json  -> [{name {EN, …}, address {EN: {city, state, street, zip}, …}, phone [],
 *                                           location {lat, lng}, openingHours {mon: {open, close} | "text", …}, url}]
 *                                           in the order published ([] while none is)
 * Test data (or publish / withdraw):
 *   POST   /carecenter/admin/locations  one location as above -> {id}; name.EN and location.lat/lng are required
 *   DELETE /carecenter/admin/locations?id=
 */
public final class CareCenterLocations implements LocalServer.Service {
    private final AtomicLong lastId = new AtomicLong();
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("GET", "/carecenter/carelocations.json", this::locations);
        server.route("POST", "/carecenter/admin/locations", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("id", publish(call.object()));
            call.respond(200, answer);
        });
        server.route("DELETE", "/carecenter/admin/locations", call -> {
            if (!withdraw(call.query().get("id"))) throw new LocalServer.Failure(404, "No such location");
            call.respondEmpty(204);
        });
    }

    /** Publishes one location and returns its id. */
    public String publish(JsonObject location) {
        JsonElement name = location.get("name");
        JsonElement position = location.get("location");
        if (name == null || !name.isJsonObject() || LocalServer.isBlank(LocalServer.string(name.getAsJsonObject(), "EN"))
                || position == null || !position.isJsonObject()
                || LocalServer.isBlank(LocalServer.string(position.getAsJsonObject(), "lat"))
                || LocalServer.isBlank(LocalServer.string(position.getAsJsonObject(), "lng"))) {
            throw new LocalServer.Failure(400, "name.EN and location.lat/lng are required");
        }
        Double.parseDouble(LocalServer.string(position.getAsJsonObject(), "lat"));
        Double.parseDouble(LocalServer.string(position.getAsJsonObject(), "lng"));
        String id = String.format("%08d", lastId.incrementAndGet());
        locations().put(id, location.deepCopy());
        return id;
    }

    public boolean withdraw(String id) {
        return id != null && locations().remove(id) != null;
    }

    private Map<String, JsonObject> locations() {
        return server.store.table("carecenter.locations");
    }

    private void locations(LocalServer.Call call) throws IOException {
        JsonArray answer = new JsonArray();
        locations().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(e -> answer.add(e.getValue()));
        call.respond(200, answer);
    }
}

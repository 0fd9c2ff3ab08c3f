// Stands in for the block service (Azure) that tells the app which of its services a device may use.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/*
 * Paths (Remote Config block_url = http://127.0.0.1:<port>/block/):
 *   POST /block/api/block         header code (an accepted API key, else 401);
 *                                 body {appVersion, buildFingerprint, imei, imei2, locale, mcc, mnc, model, skuId}
 *                                 -> {shop, insurances, appRecommendations, community, hmdMobile, simpleWarranty,
 *                                     careCenter, mySubscriptions, diagnostics}
 * Each flag comes from the settings stored for the device's imei, then imei2, then model, then from the defaults
 * (every service available). The last request of each device is kept.
 * Test data (or setAvailability / setDefault):
 *   POST /block/admin/availability {device, service, available}   device: an IMEI or a model; "*" sets the default
 */
public final class BlockBackend implements LocalServer.Service {
    public static final List<String> SERVICES = Arrays.asList("shop", "insurances", "appRecommendations", "community",
            "hmdMobile", "simpleWarranty", "careCenter", "mySubscriptions", "diagnostics");
    private static final String DEFAULT = "*";

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        for (String service : SERVICES) setDefault(service, true);
        server.route("POST", "/block/api/block", this::block);
        server.route("POST", "/block/admin/availability", call -> {
            JsonObject body = call.object();
            String device = LocalServer.string(body, "device");
            String service = LocalServer.string(body, "service");
            if (LocalServer.isBlank(device) || !SERVICES.contains(service)) {
                throw new LocalServer.Failure(400, "device and one of " + SERVICES + " are required");
            }
            setAvailability(device, service, LocalServer.bool(body, "available", true));
            call.respondEmpty(204);
        });
    }

    /** Sets one service for a device, named by an IMEI or by its model. */
    public void setAvailability(String device, String service, boolean available) {
        settings().computeIfAbsent(device, d -> new JsonObject()).addProperty(service, available);
    }

    public void setDefault(String service, boolean available) {
        setAvailability(DEFAULT, service, available);
    }

    /** The last request a device (by imei, else imei2, else buildFingerprint) sent, or null. */
    public JsonObject lastRequest(String device) {
        return requests().get(device);
    }

    private Map<String, JsonObject> settings() {
        return server.store.table("block.settings");
    }

    private Map<String, JsonObject> requests() {
        return server.store.table("block.requests");
    }

    private void block(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "code");
        JsonObject request = call.object();
        String imei = LocalServer.string(request, "imei");
        String imei2 = LocalServer.string(request, "imei2");
        String model = LocalServer.string(request, "model");
        String deviceKey = !LocalServer.isBlank(imei) ? imei : !LocalServer.isBlank(imei2) ? imei2 : LocalServer.string(request, "buildFingerprint");
        if (LocalServer.isBlank(deviceKey)) {
            throw new LocalServer.Failure(400, "imei, imei2 or buildFingerprint is required");
        }
        requests().put(deviceKey, request);

        JsonObject availability = new JsonObject();
        for (String service : SERVICES) {
            availability.addProperty(service, lookup(service, imei, imei2, model));
        }
        call.respond(200, availability);
    }

    private boolean lookup(String service, String... devices) {
        for (String device : devices) {
            JsonObject entry = device == null ? null : settings().get(device);
            if (entry != null && entry.has(service)) return entry.get(service).getAsBoolean();
        }
        return settings().get(DEFAULT).get(service).getAsBoolean();
    }
}

// Stands in for the CRM's device registry: device registration (push token, consents) and the marketing-consent query.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/*
 * Paths (Remote Config crm_api_key_url = http://127.0.0.1:<port>/crm/), header x-api-key (an accepted API key, else 401):
 *   PUT  /crm/api/Firebase/device   Device JSON (token required; oldToken, if set, is replaced) -> 200, no body
 *   POST /crm/api/Firebase/query    {imei} -> {marketingConsent, databaseTimestamp (ISO offset date-time)}; 404 if no
 *                                   device with that imei (or imei2) is registered
 * Devices are kept by push token, each with the time it was stored.
 */
public final class CrmDevices implements LocalServer.Service {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("PUT", "/crm/api/Firebase/device", this::registerDevice);
        server.route("POST", "/crm/api/Firebase/query", this::queryConsent);
    }

    /** The device registered under a push token, with the stored databaseTimestamp, or null. */
    public JsonObject device(String token) {
        return devices().get(token);
    }

    private Map<String, JsonObject> devices() {
        return server.store.table("crm.devices");
    }

    private void registerDevice(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject device = call.object().deepCopy();
        String token = LocalServer.string(device, "token");
        if (LocalServer.isBlank(token)) throw new LocalServer.Failure(400, "token is required");
        String oldToken = LocalServer.string(device, "oldToken");
        if (oldToken != null && !oldToken.equals(token)) devices().remove(oldToken);
        device.addProperty("databaseTimestamp", OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        devices().put(token, device);
        call.respondEmpty(200);
    }

    private void queryConsent(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        String imei = LocalServer.string(call.object(), "imei");
        if (LocalServer.isBlank(imei)) throw new LocalServer.Failure(400, "imei is required");
        JsonObject latest = null;
        for (JsonObject device : devices().values()) {
            if (imei.equals(LocalServer.string(device, "imei")) || imei.equals(LocalServer.string(device, "imei2"))) {
                if (latest == null || OffsetDateTime.parse(LocalServer.string(device, "databaseTimestamp"))
                        .isAfter(OffsetDateTime.parse(LocalServer.string(latest, "databaseTimestamp")))) {
                    latest = device;
                }
            }
        }
        if (latest == null) throw new LocalServer.Failure(404, "No device registered with this IMEI");
        JsonObject body = new JsonObject();
        body.addProperty("marketingConsent", LocalServer.bool(latest, "marketingConsent", false));
        body.addProperty("databaseTimestamp", LocalServer.string(latest, "databaseTimestamp"));
        call.respond(200, body);
    }
}

// Stands in for GEMS, the warranty service (Azure) that answers a device's warranty, free screen replacement and activation.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/*
 * Paths (Remote Config key_warranty_service_url = http://127.0.0.1:<port>/warranty/):
 *   GET /warranty/api/warranty?imei&psn&country   header code (an accepted API key, else 401)
 *        -> {warranty {status, type, startDate, endDate, extension}, freeScreenReplacement {available, reason, enddate},
 *            activation {activationDate}}
 *        400 neither imei nor psn, or no country; 404 no device with that imei (or, without one, that psn)
 * The answer is worked out from the registered device: the warranty runs from the activation for the years of its type
 * plus the months of its extension (AVAILABLE until then, EXPIRED after; NOT_AVAILABLE without a warranty); a free screen
 * replacement is "available" for one year after activation when the device has one, "consumed" once used, "expired" after
 * the year, else "not available". Each device's last request is kept (lastRequest).
 * Test data (or registerDevice / consumeScreenReplacement):
 *   POST /warranty/admin/devices {imei, psn, activationDate (ISO local date-time, UTC), type, extension, screenReplacement}
 *        type: NO_WARRANTY | ONE_YEAR_WARRANTY | TWO_YEAR_WARRANTY; extension: NO_EXTENSION | ONE_MONTH | TWO_MONTHS |
 *        THREE_MONTHS | SIX_MONTHS | YEAR; screenReplacement: true when the device comes with one
 *   POST /warranty/admin/screenReplacement {imei}   marks the device's free screen replacement used
 */
public final class GemsWarranty implements LocalServer.Service {
    private static final List<String> TYPES = Arrays.asList("NO_WARRANTY", "ONE_YEAR_WARRANTY", "TWO_YEAR_WARRANTY");
    private static final List<String> EXTENSIONS = Arrays.asList("NO_EXTENSION", "ONE_MONTH", "TWO_MONTHS", "THREE_MONTHS", "SIX_MONTHS", "YEAR");
    private static final int[] EXTENSION_MONTHS = {0, 1, 2, 3, 6, 12};
    // The app's models need their null fields present.
    private static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter SCREEN_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("GET", "/warranty/api/warranty", this::warranty);
        server.route("POST", "/warranty/admin/devices", call -> {
            JsonObject body = call.object();
            String activation = LocalServer.string(body, "activationDate");
            registerDevice(LocalServer.string(body, "imei"), LocalServer.string(body, "psn"),
                    activation == null ? null : LocalDateTime.parse(activation), LocalServer.string(body, "type"),
                    LocalServer.string(body, "extension"), LocalServer.bool(body, "screenReplacement", false));
            call.respondEmpty(204);
        });
        server.route("POST", "/warranty/admin/screenReplacement", call -> {
            consumeScreenReplacement(LocalServer.string(call.object(), "imei"));
            call.respondEmpty(204);
        });
    }

    /** Registers (or replaces) a device; extension null means NO_EXTENSION. */
    public void registerDevice(String imei, String psn, LocalDateTime activationDate, String type, String extension,
                               boolean screenReplacement) {
        if (LocalServer.isBlank(imei) || LocalServer.isBlank(psn) || activationDate == null || !TYPES.contains(type)) {
            throw new LocalServer.Failure(400, "imei, psn, activationDate and one of " + TYPES + " are required");
        }
        String ext = extension == null ? "NO_EXTENSION" : extension;
        if (!EXTENSIONS.contains(ext)) throw new LocalServer.Failure(400, "extension is one of " + EXTENSIONS);
        JsonObject device = new JsonObject();
        device.addProperty("psn", psn);
        device.addProperty("activationDate", activationDate.toString());
        device.addProperty("type", type);
        device.addProperty("extension", ext);
        device.addProperty("screenReplacement", screenReplacement);
        device.addProperty("screenReplacementUsed", false);
        devices().put(imei, device);
    }

    public void consumeScreenReplacement(String imei) {
        JsonObject device = imei == null ? null : devices().get(imei);
        if (device == null) throw new LocalServer.Failure(404, "No such device");
        device.addProperty("screenReplacementUsed", true);
    }

    /** The last request {imei, psn, country} for a device (by its imei, or its psn where a request gave no imei), or null. */
    public JsonObject lastRequest(String imei) {
        return requests().get(imei);
    }

    private Map<String, JsonObject> devices() {
        return server.store.table("gems.devices");
    }

    private Map<String, JsonObject> requests() {
        return server.store.table("gems.requests");
    }

    private void warranty(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "code");
        Map<String, String> query = call.query();
        String imei = query.get("imei");
        String psn = query.get("psn");
        String country = query.get("country");
        if (LocalServer.isBlank(imei) && LocalServer.isBlank(psn) || LocalServer.isBlank(country)) {
            throw new LocalServer.Failure(400, "imei or psn, and country are required");
        }
        JsonObject request = new JsonObject();
        request.addProperty("imei", imei);
        request.addProperty("psn", psn);
        request.addProperty("country", country);
        requests().put(LocalServer.isBlank(imei) ? psn : imei, request);

        // The app sends the IMEI, or the PSN where there is no IMEI, and the other one empty.
        JsonObject device = !LocalServer.isBlank(imei) ? devices().get(imei) : devices().values().stream()
                .filter(d -> psn.equalsIgnoreCase(LocalServer.string(d, "psn"))).findFirst().orElse(null);
        if (device == null) {
            throw new LocalServer.Failure(404, "No device with this imei or psn");
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime activation = LocalDateTime.parse(LocalServer.string(device, "activationDate"));
        String type = LocalServer.string(device, "type");
        String extension = LocalServer.string(device, "extension");

        JsonObject warranty = new JsonObject();
        int years = TYPES.indexOf(type);
        if (years == 0) {
            warranty.addProperty("status", "NOT_AVAILABLE");
            warranty.add("startDate", null);
            warranty.add("endDate", null);
        } else {
            LocalDateTime end = activation.plusYears(years).plusMonths(EXTENSION_MONTHS[EXTENSIONS.indexOf(extension)]);
            warranty.addProperty("status", now.isBefore(end) ? "AVAILABLE" : "EXPIRED");
            warranty.addProperty("startDate", activation.atOffset(ZoneOffset.UTC).toString());
            warranty.addProperty("endDate", end.atOffset(ZoneOffset.UTC).toString());
        }
        warranty.addProperty("type", type);
        warranty.addProperty("extension", extension);

        JsonObject screen = new JsonObject();
        LocalDateTime screenEnd = activation.plusYears(1);
        String reason;
        if (!LocalServer.bool(device, "screenReplacement", false)) {
            reason = "not available";
        } else if (LocalServer.bool(device, "screenReplacementUsed", false)) {
            reason = "consumed";
        } else if (now.isBefore(screenEnd)) {
            reason = "available";
        } else {
            reason = "expired";
        }
        screen.addProperty("available", reason.equals("available"));
        screen.addProperty("reason", reason);
        if (LocalServer.bool(device, "screenReplacement", false)) {
            screen.addProperty("enddate", screenEnd.format(SCREEN_DATE));
        } else {
            screen.add("enddate", null);
        }

        JsonObject activationDetails = new JsonObject();
        activationDetails.addProperty("activationDate", activation.toString());

        JsonObject answer = new JsonObject();
        answer.add("warranty", warranty);
        answer.add("freeScreenReplacement", screen);
        answer.add("activation", activationDetails);
        call.respondText(200, "application/json", WITH_NULLS.toJson(answer));
    }
}

// Stands in for the developer-preview (beta OTA) program API: program status, registration, OTA install/rollback, deregistration.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/*
 * Paths (Remote Config hmd_api_url = http://127.0.0.1:<port>/preview/); every call carries Authorization: Bearer <an
 * access token CrmSso issued> (401 when missing, unknown or expired):
 *   POST /preview/api/SupportAppProgram/supportAppProgram/query  {imei, deviceSDKString, deviceBuildFingerprint,
 *        deviceModel} -> {current_OS_version, current_OTA_status, OTA_available, registrationAvailable,
 *        registrationStatus, model, internalTester}. The device's model is remembered for its IMEI.
 *        registrationAvailable: the model is in the program; registrationStatus: this IMEI is registered by the
 *        token's user; OTA_available: registered and the program has a build for the model; current_OTA_status
 *        "beta" after an install, else "stable"; current_OS_version the beta build when installed, else the sent
 *        deviceSDKString; internalTester: the user is marked as one.
 *   POST /preview/api/Program/developerPreview/register  {imei, network, country, appBuildNumber}
 *        -> {isValidImei, marketName, model, statusCode, message}: statusCode 200 when registered; 400 for an IMEI
 *        that is not 15 digits with a valid check digit; 404 when no query told the model of that IMEI, or the
 *        model is not in the program; 409 when another user registered it.
 *   POST /preview/api/Program/developerPreview/OTA  {IMEI, profileId, email, OTA} -> {isRegistered}; when
 *        registered, OTA true installs the beta build, false rolls back to stable.
 *   POST /preview/api/Program/developerPreview/deregister  -> 200, no body; drops the user's registrations.
 * Test data (or addModel / markInternalTester):
 *   POST /preview/admin/models   {model, marketName, build}   puts a model in the program (build may be null)
 *   POST /preview/admin/testers  {email}                      marks a user as an internal tester
 */
public final class PreviewProgram implements LocalServer.Service {
    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/preview/api/SupportAppProgram/supportAppProgram/query", this::query);
        server.route("POST", "/preview/api/Program/developerPreview/register", this::registerImei);
        server.route("POST", "/preview/api/Program/developerPreview/OTA", this::ota);
        server.route("POST", "/preview/api/Program/developerPreview/deregister", this::deregister);
        server.route("POST", "/preview/admin/models", call -> {
            JsonObject body = call.object();
            addModel(LocalServer.string(body, "model"), LocalServer.string(body, "marketName"), LocalServer.string(body, "build"));
            call.respondEmpty(204);
        });
        server.route("POST", "/preview/admin/testers", call -> {
            markInternalTester(LocalServer.string(call.object(), "email"));
            call.respondEmpty(204);
        });
    }

    /** Puts a model in the program; build is the beta OTA offered to it (null: none yet). */
    public void addModel(String model, String marketName, String build) {
        if (LocalServer.isBlank(model)) throw new LocalServer.Failure(400, "model is required");
        JsonObject entry = new JsonObject();
        entry.addProperty("marketName", marketName == null ? model : marketName);
        entry.addProperty("build", build);
        models().put(model, entry);
    }

    public void markInternalTester(String email) {
        if (LocalServer.isBlank(email)) throw new LocalServer.Failure(400, "email is required");
        server.store.<Boolean>table("preview.testers").put(CrmSso.key(email), Boolean.TRUE);
    }

    /** The registration of an IMEI: {email, model, network, country, appBuildNumber, installed}, or null. */
    public JsonObject registration(String imei) {
        return registrations().get(imei);
    }

    private Map<String, JsonObject> models() {
        return server.store.table("preview.models");
    }

    private Map<String, JsonObject> registrations() {
        return server.store.table("preview.registrations");
    }

    private Map<String, String> deviceModels() {
        return server.store.table("preview.deviceModels");
    }

    static boolean validImei(String imei) {
        if (imei == null || !imei.matches("\\d{15}")) return false;
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int digit = imei.charAt(14 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private void query(LocalServer.Call call) throws IOException {
        String email = CrmSso.bearer(server, call);
        JsonObject query = call.object();
        String imei = LocalServer.string(query, "imei");
        String model = LocalServer.string(query, "deviceModel");
        if (LocalServer.isBlank(model)) throw new LocalServer.Failure(400, "deviceModel is required");
        if (!LocalServer.isBlank(imei)) deviceModels().put(imei, model);
        JsonObject program = models().get(model);
        JsonObject registration = imei == null ? null : registrations().get(imei);
        boolean registered = registration != null && CrmSso.key(email).equals(LocalServer.string(registration, "email"));
        boolean installed = registered && LocalServer.bool(registration, "installed", false);
        String build = program == null ? null : LocalServer.string(program, "build");
        JsonObject body = new JsonObject();
        body.addProperty("current_OS_version", installed ? build : LocalServer.string(query, "deviceSDKString"));
        body.addProperty("current_OTA_status", installed ? "beta" : "stable");
        body.addProperty("OTA_available", registered && build != null);
        body.addProperty("registrationAvailable", program != null);
        body.addProperty("registrationStatus", registered);
        body.addProperty("model", model);
        body.addProperty("internalTester", server.store.<Boolean>table("preview.testers").containsKey(CrmSso.key(email)));
        call.respond(200, body);
    }

    private void registerImei(LocalServer.Call call) throws IOException {
        String email = CrmSso.key(CrmSso.bearer(server, call));
        JsonObject request = call.object();
        String imei = LocalServer.string(request, "imei");
        String model = imei == null ? null : deviceModels().get(imei);
        JsonObject program = model == null ? null : models().get(model);
        JsonObject body = new JsonObject();
        body.addProperty("isValidImei", validImei(imei));
        body.addProperty("marketName", program == null ? "" : LocalServer.string(program, "marketName"));
        body.addProperty("model", model == null ? "" : model);
        int status;
        String message;
        synchronized (this) {
            JsonObject existing = imei == null ? null : registrations().get(imei);
            if (!validImei(imei)) {
                status = 400;
                message = "Invalid IMEI";
            } else if (program == null) {
                status = 404;
                message = model == null ? "Unknown device" : "Model not in the program";
            } else if (existing != null && !email.equals(LocalServer.string(existing, "email"))) {
                status = 409;
                message = "Device registered by another user";
            } else {
                JsonObject registration = new JsonObject();
                registration.addProperty("email", email);
                registration.addProperty("model", model);
                registration.addProperty("network", LocalServer.string(request, "network"));
                registration.addProperty("country", LocalServer.string(request, "country"));
                registration.add("appBuildNumber", request.get("appBuildNumber"));
                registration.addProperty("installed", existing != null && LocalServer.bool(existing, "installed", false));
                registrations().put(imei, registration);
                status = 200;
                message = "Registered";
            }
        }
        body.addProperty("statusCode", status);
        body.addProperty("message", message);
        call.respond(200, body);
    }

    private void ota(LocalServer.Call call) throws IOException {
        String email = CrmSso.key(CrmSso.bearer(server, call));
        JsonObject request = call.object();
        JsonObject registration = registrations().get(LocalServer.string(request, "IMEI"));
        boolean registered = registration != null && email.equals(LocalServer.string(registration, "email"));
        if (registered) registration.addProperty("installed", LocalServer.bool(request, "OTA", false));
        JsonObject body = new JsonObject();
        body.addProperty("isRegistered", registered);
        call.respond(200, body);
    }

    private void deregister(LocalServer.Call call) throws IOException {
        String email = CrmSso.key(CrmSso.bearer(server, call));
        registrations().values().removeIf(registration -> email.equals(LocalServer.string(registration, "email")));
        call.respondEmpty(200);
    }
}

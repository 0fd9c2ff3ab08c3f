// Stands in for the CRM profile service: the signed-in user's profile, party id lookup and data-request tokens.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Paths (Remote Config rckb_crm_base_url = http://127.0.0.1:<port>/crm/); Bearer calls take an access token CrmSso
 * issued (401 when missing, unknown or expired):
 *   GET   /crm/api/Profile/partial/         Bearer -> {displayName, email, firstName, lastName, phoneNumber, country,
 *                                           newsletterOptIn, uuid, partyId} of the token's user
 *   PATCH /crm/api/Profile/partial/         Bearer; the same fields -> 200, no body; 409 display name invalid or taken;
 *                                           email, uuid and partyId stay as the server set them
 *   GET   /crm/api/Profile/partyid?email=   Bearer -> "<partyId>" of that user (of the token's user without email); 404
 *   POST  /crm/api/ProfileRequest/sendToken x-api-key; {email, locale} -> 200, no body; 404 no such user. The request is
 *                                           kept (profileRequests) with the token that would be mailed.
 */
public final class CrmProfile implements LocalServer.Service {
    private static final String[] EDITABLE = {"displayName", "firstName", "lastName", "phoneNumber", "country", "newsletterOptIn"};

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("GET", "/crm/api/Profile/partial/", this::getProfile);
        server.route("PATCH", "/crm/api/Profile/partial/", this::updateProfile);
        server.route("GET", "/crm/api/Profile/partyid", this::partyId);
        server.route("POST", "/crm/api/ProfileRequest/sendToken", this::sendToken);
    }

    /** The stored profile of a user, or null. */
    public JsonObject profile(String email) {
        return CrmSso.users(server).get(CrmSso.key(email));
    }

    /** Data inspection / deletion requests as posted, each with its token. */
    public List<JsonObject> profileRequests() {
        return new ArrayList<>(server.store.<JsonObject>table("crm.profileRequests").values());
    }

    private JsonObject user(String email) {
        JsonObject profile = profile(email);
        if (profile == null) throw new LocalServer.Failure(404, "No such user");
        return profile;
    }

    private void getProfile(LocalServer.Call call) throws IOException {
        call.respond(200, user(CrmSso.bearer(server, call)));
    }

    private void updateProfile(LocalServer.Call call) throws IOException {
        String email = CrmSso.bearer(server, call);
        JsonObject profile = user(email);
        JsonObject update = call.object();
        String displayName = LocalServer.string(update, "displayName");
        if (!CrmSso.validDisplayName(displayName) || CrmSso.displayNameTaken(server, displayName, email)) {
            throw new LocalServer.Failure(409, "Display name is invalid or taken");
        }
        synchronized (profile) {
            for (String field : EDITABLE) {
                if (update.has(field)) profile.add(field, update.get(field));
            }
        }
        call.respondEmpty(200);
    }

    private void partyId(LocalServer.Call call) throws IOException {
        String tokenEmail = CrmSso.bearer(server, call);
        String email = call.query().get("email");
        call.respond(200, LocalServer.string(user(LocalServer.isBlank(email) ? tokenEmail : email), "partyId"));
    }

    private void sendToken(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject request = call.object();
        String email = LocalServer.string(request, "email");
        user(email);
        JsonObject entry = request.deepCopy();
        entry.addProperty("token", server.store.digits(6));
        Map<String, JsonObject> requests = server.store.table("crm.profileRequests");
        requests.put(server.store.newId(), entry);
        call.respondEmpty(200);
    }
}

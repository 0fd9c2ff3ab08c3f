// Stands in for the CRM single sign-on: magic-link (PIN) and Google sign-in, registration, token refresh and the web hand-over;
// also for the Google side that gives the app the code of a Google account for that sign-in.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/*
 * Paths (Remote Config common_cloud_url = http://127.0.0.1:<port>/crm/):
 *   POST  /crm/authBackend/sendMagicLinkEmail    x-api-key; {email, fcmToken, loginData, returnGravitoId, showPinCode}
 *                                                -> "<resend token>" (a 4-digit PIN goes to the outbox); 412 if no user
 *   POST  /crm/authBackend/validateMagicLink     x-api-key; {magicLinkResendToken, magicLinkValidationCode}
 *                                                -> session; 412 unknown link or wrong PIN; 429 at the 3rd wrong PIN
 *   PATCH /crm/authBackend/resendMagicLinkEmail  x-api-key; {token, email} -> "<new resend token>" (new PIN); 412 if no
 *                                                such link for that email
 *   POST  /crm/auth/token/google                 x-api-key; {loginData, code, returnGravitoId} -> session; 401 unknown
 *                                                Google code; 412 no user for its account
 *   POST  /crm/auth/registerWithCode             {displayName, firstName, lastName, phone, country, marketingConsent,
 *                                                termsAccepted, provider, code?, email?, fcmToken?, loginData, showPinCode}
 *                                                -> with a Google code: session; else "<resend token>" (PIN sent);
 *                                                400 terms not accepted or no email; 401 unknown Google code; 409 account
 *                                                exists; 412 display name taken; 422 display name invalid
 *   POST  /crm/auth/refresh?token&refreshToken   -> new session; 401 unless refreshToken was issued with token
 *   POST  /crm/api/MyDevice/redirectUserToWeb    Authorization: Bearer <accessToken>; {redirectUrl, returnVsRedirect}
 *                                                -> {redirectToUrl: redirectUrl with a one-time code}
 * Google's side (the app's google_token_url string resource; GoogleAuthUtil's stand-in asks it):
 *   POST  /google/token?account=<email>          -> text: a new Google auth code for that account, which the two
 *                                                Google paths above take
 * A session is {accessToken (1 h), refreshToken (30 days), gravitoUid, gravitoOpUid}; the Gravito ids only when
 * returnGravitoId was true. Users are kept by email in the table CrmProfile serves.
 * Test data (or addUser / registerGoogleAccount / pinCode / signIn):
 *   POST /crm/admin/users   {email, displayName}   adds a user
 *   POST /crm/admin/google  {code, email}          a Google auth code that stands for that Google account
 *   GET  /crm/admin/outbox?email=                 -> {code, token} of the last PIN sent to that address
 */
public final class CrmSso implements LocalServer.Service {
    static final String REALM = "crm";
    private static final String REFRESH_REALM = "crm.refresh";
    private static final long ACCESS_SECONDS = 3600;
    private static final long REFRESH_SECONDS = 30L * 24 * 3600;
    private static final long LINK_MILLIS = 15 * 60 * 1000;
    private static final int MAX_PIN_ATTEMPTS = 3;
    private static final Pattern DISPLAY_NAME = Pattern.compile("[\\p{L}\\p{N}_.-]{3,30}");

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/crm/authBackend/sendMagicLinkEmail", this::sendMagicLink);
        server.route("POST", "/crm/authBackend/validateMagicLink", this::validateMagicLink);
        server.route("PATCH", "/crm/authBackend/resendMagicLinkEmail", this::resendMagicLink);
        server.route("POST", "/crm/auth/token/google", this::google);
        server.route("POST", "/crm/auth/registerWithCode", this::registerWithCode);
        server.route("POST", "/crm/auth/refresh", this::refresh);
        server.route("POST", "/crm/api/MyDevice/redirectUserToWeb", this::redirectToWeb);
        server.route("POST", "/google/token", call -> {
            String account = call.query().get("account");
            if (LocalServer.isBlank(account)) throw new LocalServer.Failure(400, "account is required");
            String code = server.store.newId();
            registerGoogleAccount(code, account);
            call.respondText(200, "text/plain", code);
        });
        server.route("POST", "/crm/admin/users", call -> {
            JsonObject body = call.object();
            call.respond(200, addUser(required(body, "email"), required(body, "displayName")));
        });
        server.route("POST", "/crm/admin/google", call -> {
            JsonObject body = call.object();
            registerGoogleAccount(required(body, "code"), required(body, "email"));
            call.respondEmpty(204);
        });
        server.route("GET", "/crm/admin/outbox", call -> {
            JsonObject mail = outbox().get(key(call.query().get("email")));
            if (mail == null) throw new LocalServer.Failure(404, "Nothing sent to that address");
            call.respond(200, mail);
        });
    }

    /** Adds a user as registration would, with no names beyond the display name; answers the profile. */
    public JsonObject addUser(String email, String displayName) {
        JsonObject profile = new JsonObject();
        profile.addProperty("displayName", displayName);
        profile.addProperty("email", email);
        profile.addProperty("uuid", server.store.newId());
        profile.addProperty("partyId", server.store.newId());
        users(server).put(key(email), profile);
        return profile;
    }

    public void registerGoogleAccount(String code, String email) {
        googleAccounts().put(code, email);
    }

    /** The last PIN sent to an address, or null. */
    public String pinCode(String email) {
        JsonObject mail = outbox().get(key(email));
        return mail == null ? null : LocalServer.string(mail, "code");
    }

    /** A session for an existing user, as a completed sign-in gives: {accessToken, refreshToken, ...}. */
    public JsonObject signIn(String email) {
        if (!users(server).containsKey(key(email))) throw new IllegalArgumentException("No user " + email);
        return session(email, false);
    }

    static Map<String, JsonObject> users(LocalServer server) {
        return server.store.table("crm.users");
    }

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static boolean validDisplayName(String name) {
        return name != null && DISPLAY_NAME.matcher(name).matches();
    }

    /** Whether a user other than the one with exceptEmail already has this display name. */
    static boolean displayNameTaken(LocalServer server, String name, String exceptEmail) {
        for (Map.Entry<String, JsonObject> user : users(server).entrySet()) {
            if (!user.getKey().equals(key(exceptEmail)) && name.equalsIgnoreCase(LocalServer.string(user.getValue(), "displayName"))) {
                return true;
            }
        }
        return false;
    }

    /** The email behind "Authorization: Bearer <accessToken>"; 401 for a missing, unknown or expired token. */
    static String bearer(LocalServer server, LocalServer.Call call) {
        String authorization = call.header("Authorization");
        String email = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            email = server.store.subject(REALM, authorization.substring("Bearer ".length()).trim());
        }
        if (email == null) throw new LocalServer.Failure(401, "Missing, unknown or expired access token");
        return email;
    }

    private Map<String, JsonObject> links() {
        return server.store.table("crm.magicLinks");
    }

    private Map<String, JsonObject> outbox() {
        return server.store.table("crm.outbox");
    }

    private Map<String, String> googleAccounts() {
        return server.store.table("crm.google");
    }

    private static String required(JsonObject body, String name) {
        String value = LocalServer.string(body, name);
        if (LocalServer.isBlank(value)) throw new LocalServer.Failure(400, name + " is required");
        return value;
    }

    private JsonObject session(String email, boolean withGravito) {
        String accessToken = server.store.issueToken(REALM, key(email), ACCESS_SECONDS);
        JsonObject session = new JsonObject();
        session.addProperty("accessToken", accessToken);
        // The refresh token stands for the access token it was issued with.
        session.addProperty("refreshToken", server.store.issueToken(REFRESH_REALM, accessToken, REFRESH_SECONDS));
        if (withGravito) {
            Map<String, JsonObject> gravito = server.store.table("crm.gravito");
            JsonObject ids = gravito.computeIfAbsent(key(email), e -> {
                JsonObject created = new JsonObject();
                created.addProperty("gravitoUid", server.store.newId());
                created.addProperty("gravitoOpUid", server.store.newId());
                return created;
            });
            session.add("gravitoUid", ids.get("gravitoUid"));
            session.add("gravitoOpUid", ids.get("gravitoOpUid"));
        }
        return session;
    }

    /** Makes a magic link with a fresh PIN, puts the PIN in the outbox and answers the link's resend token. */
    private String sendPin(String email, boolean withGravito) {
        String token = server.store.newId();
        JsonObject link = new JsonObject();
        link.addProperty("email", key(email));
        link.addProperty("code", server.store.digits(4));
        link.addProperty("attempts", 0);
        link.addProperty("expiresAt", System.currentTimeMillis() + LINK_MILLIS);
        link.addProperty("returnGravitoId", withGravito);
        links().put(token, link);
        JsonObject mail = new JsonObject();
        mail.addProperty("code", LocalServer.string(link, "code"));
        mail.addProperty("token", token);
        outbox().put(key(email), mail);
        return token;
    }

    private void sendMagicLink(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject request = call.object();
        String email = required(request, "email");
        if (!users(server).containsKey(key(email))) throw new LocalServer.Failure(412, "No user with this email");
        call.respond(200, sendPin(email, LocalServer.bool(request, "returnGravitoId", false)));
    }

    private void validateMagicLink(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject request = call.object();
        String token = LocalServer.string(request, "magicLinkResendToken");
        JsonObject link = token == null ? null : links().get(token);
        if (link == null || link.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            throw new LocalServer.Failure(412, "Unknown or expired magic link");
        }
        synchronized (link) {
            if (!LocalServer.string(link, "code").equals(LocalServer.string(request, "magicLinkValidationCode"))) {
                int attempts = link.get("attempts").getAsInt() + 1;
                link.addProperty("attempts", attempts);
                if (attempts >= MAX_PIN_ATTEMPTS) {
                    links().remove(token);
                    throw new LocalServer.Failure(429, "Too many wrong PIN codes");
                }
                throw new LocalServer.Failure(412, "Wrong PIN code");
            }
        }
        links().remove(token);
        call.respond(200, session(LocalServer.string(link, "email"), LocalServer.bool(link, "returnGravitoId", false)));
    }

    private void resendMagicLink(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject request = call.object();
        String token = LocalServer.string(request, "token");
        JsonObject link = token == null ? null : links().get(token);
        if (link == null || !LocalServer.string(link, "email").equals(key(LocalServer.string(request, "email")))) {
            throw new LocalServer.Failure(412, "No such magic link for this email");
        }
        links().remove(token);
        call.respond(200, sendPin(LocalServer.string(link, "email"), LocalServer.bool(link, "returnGravitoId", false)));
    }

    private void google(LocalServer.Call call) throws IOException {
        server.requireApiKey(call, "x-api-key");
        JsonObject request = call.object();
        String email = googleAccounts().get(required(request, "code"));
        if (email == null) throw new LocalServer.Failure(401, "Google code not recognised");
        if (!users(server).containsKey(key(email))) throw new LocalServer.Failure(412, "No user for this Google account");
        call.respond(200, session(email, LocalServer.bool(request, "returnGravitoId", false)));
    }

    private void registerWithCode(LocalServer.Call call) throws IOException {
        JsonObject request = call.object();
        if (!LocalServer.bool(request, "termsAccepted", false)) throw new LocalServer.Failure(400, "Terms not accepted");
        String displayName = LocalServer.string(request, "displayName");
        if (!validDisplayName(displayName)) throw new LocalServer.Failure(422, "Display name is not valid");
        String code = LocalServer.string(request, "code");
        String email;
        if (!LocalServer.isBlank(code)) {
            email = googleAccounts().get(code);
            if (email == null) throw new LocalServer.Failure(401, "Google code not recognised");
        } else {
            email = required(request, "email");
        }
        if (users(server).containsKey(key(email))) throw new LocalServer.Failure(409, "An account with this email exists");
        if (displayNameTaken(server, displayName, email)) throw new LocalServer.Failure(412, "Display name is taken");

        JsonObject profile = addUser(email, displayName);
        profile.addProperty("firstName", LocalServer.string(request, "firstName"));
        profile.addProperty("lastName", LocalServer.string(request, "lastName"));
        String phone = LocalServer.string(request, "phone");
        String country = LocalServer.string(request, "country");
        if (phone != null) profile.addProperty("phoneNumber", phone);
        if (country != null) profile.addProperty("country", country);
        profile.addProperty("newsletterOptIn", LocalServer.bool(request, "marketingConsent", false));

        if (!LocalServer.isBlank(code)) {
            call.respond(200, session(email, false));
        } else {
            call.respond(200, sendPin(email, false));
        }
    }

    private void refresh(LocalServer.Call call) throws IOException {
        Map<String, String> query = call.query();
        String accessToken = query.get("token");
        String refreshToken = query.get("refreshToken");
        // The access token may have expired (that is why it is refreshed) but must be one this server issued.
        LocalServer.Token access = server.store.token(REALM, accessToken);
        String pairedWith = server.store.subject(REFRESH_REALM, refreshToken);
        if (access == null || pairedWith == null || !pairedWith.equals(accessToken)) {
            throw new LocalServer.Failure(401, "Token and refresh token do not match an issued session");
        }
        server.store.revoke(REALM, accessToken);
        server.store.revoke(REFRESH_REALM, refreshToken);
        call.respond(200, session(access.subject, false));
    }

    private void redirectToWeb(LocalServer.Call call) throws IOException {
        String email = bearer(server, call);
        String redirectUrl = required(call.object(), "redirectUrl");
        String code = server.store.issueToken("crm.web", email, 300);
        JsonObject body = new JsonObject();
        body.addProperty("redirectToUrl", redirectUrl + (redirectUrl.contains("?") ? "&" : "?") + "code=" + code);
        call.respond(200, body);
    }
}

// Stands in for the diagnostics (FQC) backend behind Azure API Management: token, QR login, IMEI check, result and login-detail uploads;
// also for the staff sign-in the SDK makes with Microsoft (a Graph token per account) and the Graph profile it reads.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/*
 * Paths (the app's com.peldeto.app.diagnostic.client.web tasks are to call these; base http://127.0.0.1:<port>/diagnostic/):
 *   POST /diagnostic/token              header Ocp-Apim-Subscription-Key; any body
 *                                       -> {token_type, access_token, expires_in, ext_expires_in}
 * The calls below need Ocp-Apim-Subscription-Key and "Authorization: <token_type> <access_token>" from /token (else 401):
 *   POST /diagnostic/fqc/auth           {key, email} -> {IsSuccessed, ChiperResponse, Message, UserName, FailReason}
 *   POST /diagnostic/imei/validate      {id} -> {Status: "Success" | "Failure"}
 *   POST /diagnostic/testdata           TestReport JSON (IMEI1, IMEI2, SerialNumber, ..., TestResult[]) -> {Id, Status}; Id "" when refused
 *   POST /diagnostic/logindetails       {message, id, status, userMail, deviceId} -> {Status, Message}
 * Test data (or the Java methods of the same names):
 *   POST /diagnostic/admin/imei         {id}                     registers a known IMEI or serial number
 *   POST /diagnostic/admin/fqckey       {key, email, userName}   registers a QR login key for an operator
 *   GET  /diagnostic/admin/publickey    -> {PublicKey}           this server's RSA public key (X.509, Base64)
 *   POST /graph/admin/signin            {mail}                   the staff account signed in at Microsoft's sign-in page
 * Microsoft's sign-in service (the authority_url of the SDK's res/raw/sdk_auth_config.json, base /graph), as the
 * MSAL stand-in calls it:
 *   POST /graph/oauth2/v2.0/token       -> {token_type, access_token, expires_in, username} for the account signed in
 *                                       at the page; 400 {error, error_description} when none is
 * Graph (the SDK's Remote Config key graph_me_url):
 *   GET  /graph/v1.0/me                 "Authorization: Bearer <token from /graph/oauth2/v2.0/token>" (else 401)
 *                                       -> {mail, userPrincipalName}
 *
 * ChiperResponse is "<key>;<email>;<epoch millis>" encrypted (RSA/ECB/PKCS1Padding) with this server's own
 * private key, made at start. The app's QrVerifier decrypts with the key bundled in the app, which this server
 * does not hold, so it decrypts only where that key is replaced by publicKeyBase64().
 */
public final class DiagnosticBackend implements LocalServer.Service {
    private static final String REALM = "diagnostic";
    private static final String GRAPH_REALM = "graph";
    private static final long TOKEN_SECONDS = 3599;

    private LocalServer server;
    private KeyPair keyPair;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.route("POST", "/diagnostic/token", this::token);
        server.route("POST", "/diagnostic/fqc/auth", this::fqcAuth);
        server.route("POST", "/diagnostic/imei/validate", this::validateImei);
        server.route("POST", "/diagnostic/testdata", this::testData);
        server.route("POST", "/diagnostic/logindetails", this::saveLoginDetails);
        server.route("POST", "/diagnostic/admin/imei", call -> {
            registerImei(required(call.object(), "id"));
            call.respondEmpty(204);
        });
        server.route("POST", "/diagnostic/admin/fqckey", call -> {
            JsonObject body = call.object();
            registerFqcKey(required(body, "key"), LocalServer.string(body, "email"), LocalServer.string(body, "userName"));
            call.respondEmpty(204);
        });
        server.route("GET", "/diagnostic/admin/publickey", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("PublicKey", publicKeyBase64());
            call.respond(200, body);
        });
        server.route("POST", "/graph/admin/signin", call -> {
            signIn(required(call.object(), "mail"));
            call.respondEmpty(204);
        });
        server.route("POST", "/graph/oauth2/v2.0/token", this::graphToken);
        server.route("GET", "/graph/v1.0/me", this::me);
    }

    /** An IMEI or serial number that validation accepts and uploads may name. */
    public void registerImei(String id) {
        knownIds().put(id, Boolean.TRUE);
    }

    /** A QR login key; email, if given, must match the one sent with it; userName is answered on success. */
    public void registerFqcKey(String key, String email, String userName) {
        JsonObject entry = new JsonObject();
        entry.addProperty("email", email);
        entry.addProperty("userName", userName);
        fqcKeys().put(key, entry);
    }

    /** Signs a staff account in at Microsoft's sign-in page: MSAL's next interactive sign-in gets a Graph token for it. */
    public void signIn(String mail) {
        server.store.<String>table("graph.signedIn").put("account", mail);
    }

    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** An uploaded report by the Id it was given, or null. */
    public JsonObject report(String id) {
        return reports().get(id);
    }

    /** Login details as posted, in no particular order. */
    public List<JsonObject> loginDetails() {
        return new ArrayList<>(server.store.<JsonObject>table("diagnostic.loginDetails").values());
    }

    private Map<String, Boolean> knownIds() {
        return server.store.table("diagnostic.knownIds");
    }

    private Map<String, JsonObject> fqcKeys() {
        return server.store.table("diagnostic.fqcKeys");
    }

    private Map<String, JsonObject> reports() {
        return server.store.table("diagnostic.reports");
    }

    private static String required(JsonObject body, String name) {
        String value = LocalServer.string(body, name);
        if (LocalServer.isBlank(value)) throw new LocalServer.Failure(400, name + " is required");
        return value;
    }

    private static void requireSubscription(LocalServer.Call call) {
        if (LocalServer.isBlank(call.header("Ocp-Apim-Subscription-Key"))) {
            throw new LocalServer.Failure(401, "Access denied due to missing subscription key.");
        }
    }

    /** Checks the subscription header and the token this server issued; answers the token's subject. */
    private String authenticate(LocalServer.Call call) {
        requireSubscription(call);
        String authorization = call.header("Authorization");
        String[] parts = authorization == null ? new String[0] : authorization.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("Bearer") || server.store.subject(REALM, parts[1]) == null) {
            throw new LocalServer.Failure(401, "Unauthorized: missing, unknown or expired access token");
        }
        return server.store.subject(REALM, parts[1]);
    }

    private void me(LocalServer.Call call) throws IOException {
        String authorization = call.header("Authorization");
        String[] parts = authorization == null ? new String[0] : authorization.trim().split("\\s+", 2);
        String mail = parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? server.store.subject(GRAPH_REALM, parts[1]) : null;
        if (mail == null) {
            throw new LocalServer.Failure(401, "InvalidAuthenticationToken: Access token is empty, unknown or expired.");
        }
        JsonObject body = new JsonObject();
        body.addProperty("mail", mail);
        body.addProperty("userPrincipalName", mail);
        call.respond(200, body);
    }

    private void graphToken(LocalServer.Call call) throws IOException {
        String mail = server.store.<String>table("graph.signedIn").get("account");
        JsonObject body = new JsonObject();
        if (mail == null) {
            body.addProperty("error", "invalid_grant");
            body.addProperty("error_description", "AADSTS50058: No account is signed in at the sign-in page.");
            call.respond(400, body);
            return;
        }
        body.addProperty("token_type", "Bearer");
        body.addProperty("access_token", server.store.issueToken(GRAPH_REALM, mail, TOKEN_SECONDS));
        body.addProperty("expires_in", TOKEN_SECONDS);
        body.addProperty("username", mail);
        call.respond(200, body);
    }

    private void token(LocalServer.Call call) throws IOException {
        requireSubscription(call);
        String accessToken = server.store.issueToken(REALM, call.header("Ocp-Apim-Subscription-Key"), TOKEN_SECONDS);
        JsonObject body = new JsonObject();
        body.addProperty("token_type", "Bearer");
        body.addProperty("access_token", accessToken);
        body.addProperty("expires_in", TOKEN_SECONDS);
        body.addProperty("ext_expires_in", TOKEN_SECONDS);
        call.respond(200, body);
    }

    private void fqcAuth(LocalServer.Call call) throws IOException {
        authenticate(call);
        JsonObject request = call.object();
        String key = LocalServer.string(request, "key");
        String email = LocalServer.string(request, "email");
        JsonObject entry = key == null ? null : fqcKeys().get(key);
        JsonObject body = new JsonObject();
        if (entry == null) {
            body.addProperty("IsSuccessed", false);
            body.addProperty("Message", "QR code is not recognised.");
            body.addProperty("FailReason", "UnknownKey");
        } else if (!LocalServer.isBlank(LocalServer.string(entry, "email")) && !LocalServer.isBlank(email)
                && !LocalServer.string(entry, "email").equalsIgnoreCase(email)) {
            body.addProperty("IsSuccessed", false);
            body.addProperty("Message", "QR code was issued to another user.");
            body.addProperty("FailReason", "EmailMismatch");
        } else {
            String user = LocalServer.string(entry, "userName");
            body.addProperty("IsSuccessed", true);
            body.addProperty("Message", "Authenticated");
            body.addProperty("UserName", user != null ? user : email);
            body.addProperty("ChiperResponse", encrypt(key + ";" + (email == null ? "" : email) + ";" + System.currentTimeMillis()));
        }
        call.respond(200, body);
    }

    private String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void validateImei(LocalServer.Call call) throws IOException {
        authenticate(call);
        String id = LocalServer.string(call.object(), "id");
        JsonObject body = new JsonObject();
        body.addProperty("Status", id != null && knownIds().containsKey(id) ? "Success" : "Failure");
        call.respond(200, body);
    }

    private void testData(LocalServer.Call call) throws IOException {
        authenticate(call);
        JsonObject report = call.object();
        String imei1 = LocalServer.string(report, "IMEI1");
        String serial = LocalServer.string(report, "SerialNumber");
        JsonElement results = report.get("TestResult");
        JsonObject body = new JsonObject();
        if ((imei1 != null && knownIds().containsKey(imei1) || serial != null && knownIds().containsKey(serial))
                && results != null && results.isJsonArray()) {
            String id = server.store.newId();
            reports().put(id, report);
            body.addProperty("Id", id);
            body.addProperty("Status", "Success");
        } else {
            body.addProperty("Id", "");
            body.addProperty("Status", "Failure");
        }
        call.respond(200, body);
    }

    private void saveLoginDetails(LocalServer.Call call) throws IOException {
        authenticate(call);
        JsonObject request = call.object();
        JsonObject body = new JsonObject();
        if (LocalServer.isBlank(LocalServer.string(request, "userMail")) || LocalServer.isBlank(LocalServer.string(request, "deviceId"))) {
            body.addProperty("Status", "Failure");
            body.addProperty("Message", "userMail and deviceId are required");
        } else {
            server.store.table("diagnostic.loginDetails").put(server.store.newId(), request);
            body.addProperty("Status", "Success");
            body.addProperty("Message", "Login details saved");
        }
        call.respond(200, body);
    }
}

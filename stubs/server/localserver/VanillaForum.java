// Stands in for the community forum (Vanilla) and its sign-in through the CRM: the CRM hands a signed-in app user a
// one-time code, the forum's OAuth step turns that code into a forum session.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/*
 * Paths (Remote Config crm_api_url = http://127.0.0.1:<port>/crm/, vanilla_url = http://127.0.0.1:<port>/vanilla/):
 *   POST /crm/api/Vanilla/createToken      Authorization: Bearer <accessToken CrmSso issued> -> "<one-time code>" (5 min);
 *                                          401 missing, unknown or expired token
 *   GET  /vanilla/entry/signin?Target=     302 -> /vanilla/entry/oauth2-redirect?Target=
 *   GET  /vanilla/entry/oauth2-redirect    starts a sign-in: Set-Cookie Vanilla-Transient=<id>; 302 ->
 *                                          /vanilla/en_int/auth?state=<state> (the SSO page; state stands for that id)
 *   GET  /vanilla/en_int/auth?state=       the SSO sign-in page (HTML); 400 unknown state
 *   GET  /vanilla/entry/oauth2?code&state  with the Vanilla-Transient cookie of that state: spends the code and state,
 *                                          Set-Cookie vf_peldeto_MIRJ4=<forum session>; 302 -> /vanilla/; 401 (HTML) when
 *                                          the code, the state or the cookie doesn't match
 *   GET  /vanilla/ , /vanilla/discussions  the forum page (HTML), naming the signed-in user, else offering entry/signin
 *   GET  /vanilla/entry/signout            ends the forum session; 302 -> /vanilla/
 * Forum sessions last 12 h. Users are the CRM's (CrmSso).
 */
public final class VanillaForum implements LocalServer.Service {
    static final String SESSION_COOKIE = "vf_peldeto_MIRJ4";
    private static final String TRANSIENT_COOKIE = "Vanilla-Transient";
    private static final String CODE_REALM = "vanilla.code";
    private static final String STATE_REALM = "vanilla.state";
    private static final String SESSION_REALM = "vanilla.session";
    private static final long CODE_SECONDS = 300;
    private static final long SESSION_SECONDS = 12 * 3600;

    private LocalServer server;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        server.route("POST", "/crm/api/Vanilla/createToken", call ->
                call.respond(200, server.store.issueToken(CODE_REALM, CrmSso.bearer(server, call), CODE_SECONDS)));
        server.route("GET", "/vanilla/entry/signin", call -> redirect(call, "/vanilla/entry/oauth2-redirect" + target(call)));
        server.route("GET", "/vanilla/entry/oauth2-redirect", this::startSignIn);
        server.route("GET", "/vanilla/en_int/auth", this::ssoPage);
        server.route("GET", "/vanilla/entry/oauth2", this::finishSignIn);
        server.route("GET", "/vanilla/", this::forum);
        server.route("GET", "/vanilla/discussions", this::forum);
        server.route("GET", "/vanilla/entry/signout", call -> {
            server.store.revoke(SESSION_REALM, call.cookie(SESSION_COOKIE));
            call.addHeader("Set-Cookie", SESSION_COOKIE + "=; Path=/vanilla/; Max-Age=0");
            redirect(call, "/vanilla/");
        });
    }

    /** The email of the forum session a cookie value stands for, or null. */
    public String sessionUser(String sessionCookie) {
        return server.store.subject(SESSION_REALM, sessionCookie);
    }

    private static String target(LocalServer.Call call) {
        String target = call.query().get("Target");
        return target == null ? "" : "?Target=" + URLEncoder.encode(target, StandardCharsets.UTF_8);
    }

    private static void redirect(LocalServer.Call call, String location) throws IOException {
        call.addHeader("Location", location);
        call.respondEmpty(302);
    }

    private void startSignIn(LocalServer.Call call) throws IOException {
        String browser = server.store.newId();
        String state = server.store.issueToken(STATE_REALM, browser, CODE_SECONDS);
        call.addHeader("Set-Cookie", TRANSIENT_COOKIE + "=" + browser + "; Path=/vanilla/; HttpOnly");
        redirect(call, "/vanilla/en_int/auth?state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
    }

    private void ssoPage(LocalServer.Call call) throws IOException {
        if (server.store.subject(STATE_REALM, call.query().get("state")) == null) {
            throw new LocalServer.Failure(400, "Unknown or expired state");
        }
        call.respondText(200, "text/html", page("Sign in", "<p>Sign in with your account in the app.</p>"));
    }

    private void finishSignIn(LocalServer.Call call) throws IOException {
        String code = call.query().get("code");
        String state = call.query().get("state");
        String email = server.store.subject(CODE_REALM, code);
        String browser = server.store.subject(STATE_REALM, state);
        if (email == null || browser == null || !browser.equals(call.cookie(TRANSIENT_COOKIE))) {
            call.respondText(401, "text/html", page("Sign-in failed", "<p>The sign-in link is not valid.</p>"));
            return;
        }
        server.store.revoke(CODE_REALM, code);
        server.store.revoke(STATE_REALM, state);
        String session = server.store.issueToken(SESSION_REALM, email, SESSION_SECONDS);
        call.addHeader("Set-Cookie", TRANSIENT_COOKIE + "=; Path=/vanilla/; Max-Age=0");
        call.addHeader("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/vanilla/; HttpOnly");
        redirect(call, "/vanilla/");
    }

    private void forum(LocalServer.Call call) throws IOException {
        String email = sessionUser(call.cookie(SESSION_COOKIE));
        String body;
        if (email == null) {
            body = "<p><a href=\"/vanilla/entry/signin?Target=discussions\">Sign in</a></p>";
        } else {
            JsonObject user = CrmSso.users(server).get(email);
            String name = user == null ? null : LocalServer.string(user, "displayName");
            body = "<p>Signed in as " + escape(name == null ? email : name) + "</p>"
                    + "<p><a href=\"/vanilla/entry/signout\">Sign out</a></p>";
        }
        call.respondText(200, "text/html", page("Discussions", body));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

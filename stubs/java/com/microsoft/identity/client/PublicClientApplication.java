// Stand-in for PublicClientApplication of com.microsoft.identity.client:msal (Microsoft's sign-in service), single-account
// mode only. The sign-in page is left out: a sign-in takes a token from the token endpoint under the config's
// authority_url for the account signed in there; the service's error comes back through the callback.
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private final String clientId;
    private final String authority;
    private volatile Result current;

    private PublicClientApplication(JSONObject config) throws JSONException {
        clientId = config.getString("client_id");
        authority = config.getJSONArray("authorities").getJSONObject(0).getString("authority_url");
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            final IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            final PublicClientApplication app = new PublicClientApplication(new JSONObject(read(in)));
            post(() -> listener.onCreated(app));
        } catch (IOException | JSONException e) {
            post(() -> listener.onError(new MsalClientException("invalid_configuration", e.getMessage(), e)));
        }
    }

    @Override
    public void acquireToken(final AcquireTokenParameters parameters) {
        new Thread(() -> {
            try {
                final Result result = requestToken(String.join(" ", parameters.scopes));
                current = result;
                post(() -> parameters.callback.onSuccess(result));
            } catch (final MsalException e) {
                post(() -> parameters.callback.onError(e));
            }
        }).start();
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        final Result result = current;
        post(() -> {
            if (result == null) {
                parameters.callback.onError(new MsalClientException("no_current_account", "No signed-in account", null));
            } else {
                parameters.callback.onSuccess(result);
            }
        });
    }

    @Override
    public void signOut(SignOutCallback callback) {
        current = null;
        post(callback::onSignOut);
    }

    private Result requestToken(String scope) throws MsalException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(authority + "/oauth2/v2.0/token").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("client_id=" + URLEncoder.encode(clientId, "UTF-8") + "&scope=" + URLEncoder.encode(scope, "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject body = new JSONObject(read(in));
            if (status != 200) {
                throw new MsalServiceException(body.optString("error"), body.optString("error_description"), null);
            }
            return new Result(body.getString("access_token"), body.getString("token_type"),
                    new Date(System.currentTimeMillis() + body.getLong("expires_in") * 1000),
                    new Account(body.getString("username"), authority));
        } catch (IOException | JSONException e) {
            throw new MsalClientException("io_error", e.getMessage(), e);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static final class Account implements IAccount {
        private final String username;
        private final String authority;

        Account(String username, String authority) {
            this.username = username;
            this.authority = authority;
        }

        @Override
        public String getId() {
            return username;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getAuthority() {
            return authority;
        }

        @Override
        public String toString() {
            return username;
        }
    }

    private static final class Result implements IAuthenticationResult {
        private final String accessToken;
        private final String scheme;
        private final Date expiresOn;
        private final IAccount account;

        Result(String accessToken, String scheme, Date expiresOn, IAccount account) {
            this.accessToken = accessToken;
            this.scheme = scheme;
            this.expiresOn = expiresOn;
            this.account = account;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public String getAuthenticationScheme() {
            return scheme;
        }

        @Override
        public Date getExpiresOn() {
            return expiresOn;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }
}

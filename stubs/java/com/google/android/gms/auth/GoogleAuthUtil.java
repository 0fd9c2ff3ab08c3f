// Stand-in for GoogleAuthUtil of com.google.android.gms:play-services-auth-base, which gets an account's token from
// Google Play services. It asks the local server's Google side instead, at the app's google_token_url string
// resource; the code it answers is what the CRM's Google sign-in takes for that account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException {
        Resources resources = context.getResources();
        String url = resources.getString(resources.getIdentifier("google_token_url", "string", context.getPackageName()));
        HttpURLConnection connection =
                (HttpURLConnection) new URL(url + "?account=" + URLEncoder.encode(account.name, "UTF-8")).openConnection();
        connection.setRequestMethod("POST");
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        if (status != 200) {
            throw new IOException("Google token request failed (" + status + "): " + body.toString("UTF-8"));
        }
        return body.toString("UTF-8");
    }
}

package com.peldeto.app.diagnostic.client.web;

import android.content.Context;
import android.util.ArrayMap;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import errors.ErrorResult;
import logging.Logger;

/**
 * Base of the diagnostic backend calls: posts the task's body as JSON to its path under the base URL
 * (Remote Config key diagnostic_api_url) and answers the callback with the parsed response, an
 * ErrorResult for an error status, or the exception (SSLException, SocketException …).
 */
public abstract class AbstractWebTask implements Runnable {
    public static final String BASE_URL_KEY = "diagnostic_api_url";
    public static final int TIMEOUT_MILLIS = 30 * 1000;

    public final Context context;
    public final Class responseClass;
    public final NetworkMonitor networkMonitor;
    public final ResultCallback resultCallback;

    public AbstractWebTask(Context context, Class responseClass, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        this.context = context;
        this.responseClass = responseClass;
        this.networkMonitor = networkMonitor;
        this.resultCallback = resultCallback;
    }

    public Map getHeaders() {
        ArrayMap headers = new ArrayMap();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    /** Path of the call, relative to the base URL. */
    public abstract String getPath();

    /** The request body, written as JSON; null sends an empty object. */
    public Object getBody() {
        return null;
    }

    @Override
    public void run() {
        Object result;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(new URL(FirebaseRemoteConfig.getInstance().getString(BASE_URL_KEY)), getPath());
            Logger.info(getClass().getSimpleName(), "POST " + url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            for (Iterator it = getHeaders().entrySet().iterator(); it.hasNext(); ) {
                Map.Entry header = (Map.Entry) it.next();
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            Object body = getBody();
            byte[] bytes = (body != null ? new Gson().toJson(body) : "{}").getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }

            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            String text = read(success ? connection.getInputStream() : connection.getErrorStream());
            Logger.info(getClass().getSimpleName(), "Response " + status + ": " + text);
            if (success) {
                result = new Gson().fromJson(text, responseClass);
            } else {
                result = errorResult(status, connection.getResponseMessage(), text);
            }
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), "Request failed: " + e);
            result = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    /** The backend's Message (APIM and the services answer {"Message": …}), else the status line. */
    private static ErrorResult errorResult(int status, String statusMessage, String text) {
        String message = null;
        try {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            if (object.has("Message") && !object.get("Message").isJsonNull()) {
                message = object.get("Message").getAsString();
            }
        } catch (Exception ignored) {
            // Not a JSON object; the status line is used.
        }
        ErrorResult errorResult = new ErrorResult();
        errorResult.setMessage(message != null ? message : status + " " + statusMessage);
        return errorResult;
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

package com.peldeto.app.diagnostic.client.web;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;

/**
 * Base of the diagnostic backend calls. Minimal for now: the endpoints are not configured yet, so
 * run() answers the callback with an exception, which DiagnosticClient maps to its error codes.
 */
public abstract class AbstractWebTask implements Runnable {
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
        return new ArrayMap();
    }

    @Override
    public void run() {
        if (resultCallback != null) {
            resultCallback.onResult(new UnsupportedOperationException("No endpoint configured for " + getClass().getSimpleName()));
        }
    }
}

package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import auth.ApiCredentials;
import diagnostic.report.AuthenticatedWebTask;
import diagnostic.report.LoginResponse;
import requests.AuthTokenRequest;

/**
 * Checks a scanned QR key with the backend; answers a LoginResponse.
 */
public final class FqcAuthTask extends AuthenticatedWebTask {
    public final AuthTokenRequest body;

    public FqcAuthTask(Context context, ApiCredentials credentials, AuthTokenRequest body, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, credentials, (Class) LoginResponse.class, networkMonitor, resultCallback);
        this.body = body;
    }

    @Override
    public String getPath() {
        return "fqc/auth";
    }

    @Override
    public Object getBody() {
        return body;
    }
}

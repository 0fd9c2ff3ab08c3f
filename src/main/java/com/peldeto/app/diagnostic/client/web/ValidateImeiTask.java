package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import auth.ApiCredentials;
import diagnostic.report.AuthenticatedWebTask;
import diagnostic.report.StatusResponse;
import requests.ValidateImeiRequest;

/**
 * Checks the device's IMEI with the backend; answers a StatusResponse.
 */
public final class ValidateImeiTask extends AuthenticatedWebTask {
    public final ValidateImeiRequest body;

    public ValidateImeiTask(Context context, ApiCredentials credentials, ValidateImeiRequest body, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, credentials, (Class) StatusResponse.class, networkMonitor, resultCallback);
        this.body = body;
    }

    @Override
    public String getPath() {
        return "imei/validate";
    }

    @Override
    public Object getBody() {
        return body;
    }
}

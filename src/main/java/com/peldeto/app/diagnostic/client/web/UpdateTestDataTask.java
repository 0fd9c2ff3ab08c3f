package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import auth.ApiCredentials;
import diagnostic.report.AuthenticatedWebTask;
import diagnostic.report.IdResponse;
import requests.DiagnosticReport;

/**
 * Uploads a test report; answers an IdResponse.
 */
public final class UpdateTestDataTask extends AuthenticatedWebTask {
    public final DiagnosticReport body;

    public UpdateTestDataTask(Context context, ApiCredentials credentials, DiagnosticReport body, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, credentials, (Class) IdResponse.class, networkMonitor, resultCallback);
        this.body = body;
    }

    @Override
    public String getPath() {
        return "testdata";
    }

    @Override
    public Object getBody() {
        return body;
    }
}

package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import auth.ApiCredentials;
import diagnostic.report.AuthenticatedWebTask;
import diagnostic.report.StatusMessageResponse;
import requests.LoginDetailsRequest;

/**
 * Reports one login attempt; answers a StatusMessageResponse.
 */
public final class UpdateLoginDetailsTask extends AuthenticatedWebTask {
    public final LoginDetailsRequest body;

    public UpdateLoginDetailsTask(Context context, ApiCredentials credentials, LoginDetailsRequest body, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, credentials, (Class) StatusMessageResponse.class, networkMonitor, resultCallback);
        this.body = body;
    }

    @Override
    public String getPath() {
        return "logindetails";
    }

    @Override
    public Object getBody() {
        return body;
    }
}

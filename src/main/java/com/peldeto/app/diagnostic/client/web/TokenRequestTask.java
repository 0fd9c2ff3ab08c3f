package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import diagnostic.report.TokenResponse;

/**
 * Gets a bearer token for the backend; answers a TokenResponse. Minimal: see AbstractWebTask.
 */
public final class TokenRequestTask extends AbstractWebTask {

    public TokenRequestTask(Context context, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, TokenResponse.class, networkMonitor, resultCallback);
    }
}

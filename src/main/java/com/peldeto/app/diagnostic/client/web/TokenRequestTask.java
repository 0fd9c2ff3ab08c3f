package com.peldeto.app.diagnostic.client.web;

import android.content.Context;

import java.util.Map;

import app.diagnostic.core.NetworkMonitor;
import app.diagnostic.core.ResultCallback;
import diagnostic.report.TokenResponse;

/**
 * Gets a bearer token for the backend; answers a TokenResponse.
 */
public final class TokenRequestTask extends AbstractWebTask {

    public TokenRequestTask(Context context, NetworkMonitor networkMonitor, ResultCallback resultCallback) {
        super(context, TokenResponse.class, networkMonitor, resultCallback);
    }

    @Override
    public Map getHeaders() {
        Map headers = super.getHeaders();
        // The same API Management subscription key as the authenticated calls.
        headers.put("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY");
        return headers;
    }

    @Override
    public String getPath() {
        return "token";
    }
}

// Stand-in for AcquireTokenSilentParameters of com.microsoft.identity.client:msal (Microsoft's sign-in service): a token
// request without UI. The stand-in answers the last sign-in, so authority and scopes are taken and not kept.
package com.microsoft.identity.client;

import java.util.List;

public class AcquireTokenSilentParameters {
    final AuthenticationCallback callback;

    AcquireTokenSilentParameters(Builder builder) {
        callback = builder.callback;
    }

    public static class Builder {
        private AuthenticationCallback callback;

        public Builder fromAuthority(String authority) {
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            return this;
        }

        public Builder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenSilentParameters build() {
            return new AcquireTokenSilentParameters(this);
        }
    }
}

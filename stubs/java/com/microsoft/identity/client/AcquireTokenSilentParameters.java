// Stand-in for AcquireTokenSilentParameters of com.microsoft.identity.client:msal (Microsoft's sign-in service): a token request without UI.
package com.microsoft.identity.client;

import java.util.List;

public class AcquireTokenSilentParameters {
    final String authority;
    final List<String> scopes;
    final AuthenticationCallback callback;

    AcquireTokenSilentParameters(Builder builder) {
        authority = builder.authority;
        scopes = builder.scopes;
        callback = builder.callback;
    }

    public static class Builder {
        private String authority;
        private List<String> scopes;
        private AuthenticationCallback callback;

        public Builder fromAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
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

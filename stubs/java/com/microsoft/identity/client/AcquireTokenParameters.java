// Stand-in for AcquireTokenParameters of com.microsoft.identity.client:msal (Microsoft's sign-in service): an interactive
// token request. With no sign-in page to show, the activity is taken and not kept.
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;

public class AcquireTokenParameters {
    final List<String> scopes;
    final AuthenticationCallback callback;

    AcquireTokenParameters(Builder builder) {
        scopes = builder.scopes;
        callback = builder.callback;
    }

    public static class Builder {
        private List<String> scopes;
        private AuthenticationCallback callback;

        public Builder startAuthorizationFromActivity(Activity activity) {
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

        public AcquireTokenParameters build() {
            return new AcquireTokenParameters(this);
        }
    }
}

/*
 * Builds the two values of the is_signed_in user property: yes when the user is signed in, no when
 * signed out.
 */
package app.auth;

import com.peldeto.support.features.analytics.UserProperty;

public final class SignInState {
    public static final SignInState INSTANCE = new SignInState();

    private SignInState() {}

    public static UserProperty signedInValue() {
        return new UserProperty("is_signed_in", "yes");
    }

    public static UserProperty signedOutValue() {
        return new UserProperty("is_signed_in", "no");
    }
}

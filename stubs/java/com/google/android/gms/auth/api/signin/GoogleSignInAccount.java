// Stand-in for GoogleSignInAccount (play-services-base, filled by play-services-auth's Google sign-in): the account
// chosen in the sign-in stand-in's picker (see GoogleSignIn). Compiled into target/classes, it takes the place of the
// AAR's class there.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String displayName;

    GoogleSignInAccount(String email, String givenName, String familyName, String displayName) {
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

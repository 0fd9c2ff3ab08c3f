// Stand-in for GoogleSignIn of com.google.android.gms:play-services-auth (Google sign-in), which needs Google Play
// services. There is no Google sign-in page: the sign-in intent is Android's account picker for Google accounts, whose
// result names the chosen account (AccountManager.KEY_ACCOUNT_NAME) and carries its profile names as the extras
// givenName, familyName and displayName.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the picker was left without an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account the picker's result names; a failed task when the picker was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, data.getStringExtra("givenName"),
                data.getStringExtra("familyName"), data.getStringExtra("displayName")));
    }
}

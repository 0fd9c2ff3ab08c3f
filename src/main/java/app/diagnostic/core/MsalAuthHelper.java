/*
 * Wraps an MSAL single-account public client. The constructor loads the scope list from resources
 * and starts creating the client from a raw configuration resource; msalApp is set only when
 * creation succeeds. Interactive token requests, silent token requests and sign-out all go through
 * msalApp and return without doing anything while it is null, so calls made before creation
 * finishes are dropped. The account field is set from outside through setAccount, read by
 * hasAccount and by silent acquisition, and cleared once sign-out succeeds.
 */
package app.diagnostic.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.Arrays;

import logging.Logger;
import app.diagnostic3.ArrayIds;
import app.diagnostic3.RawIds;

class MsalAuthHelper {
    public static MsalAuthHelper instance;
    public static String TAG = "MicrosoftAuthenticationHelper" + " MSALDEBUG";
    public ISingleAccountPublicClientApplication msalApp;
    public IAccount account = null;
    /**
     * Every interactive and silent token call requests these scopes; they are loaded once, in the
     * constructor.
     */
    public final String[] scopes;

    public MsalAuthHelper(Context context) {
        Resources res = context.getResources();
        scopes = res.getStringArray(ArrayIds.scopes);
        // Creation runs asynchronously, so msalApp stays null until onCreated runs. If onError
        // runs instead, this instance never sets msalApp, and acquireToken, acquireTokenSilent and
        // logout all stay no-ops.
        PublicClientApplication.createSingleAccountPublicClientApplication(context,
                RawIds.authConfig, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        msalApp = application;
                        Logger.debug(TAG, "createSingleAccountPublicClientApplication: onCreated :" + msalApp);
                    }

                    @Override
                    public void onError(MsalException exception) {
                        Logger.error(getTag(), "createSingleAccountPublicClientApplication MsalException :" + exception.getMessage());
                        exception.printStackTrace();
                    }
                });
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Starts interactive sign-in from the given activity. The result goes to the MsalAuthCallback,
     * whose onSuccess passes any returned account to setAccount on the helper it obtains.
     */
    public final void acquireToken(Activity activity, MsalAuthCallback msalAuthCallback) {
        if (msalApp == null) {
            Logger.debug(TAG, "mISingleAccountPublicClientApplication is null");
            return;
        }
        Logger.debug(TAG, "calling acquireToken");
        msalApp.acquireToken(new AcquireTokenParameters.Builder().startAuthorizationFromActivity(activity)
                .withScopes(Arrays.asList(scopes))
                .withCallback(msalAuthCallback).build());
    }

    public final void setAccount(IAccount mAccount) {
        this.account = mAccount;
    }

    public final void acquireTokenSilent(MsalAuthCallback msalAuthCallback) {
        Logger.debug(TAG, "ISingleAccountPublicClientApplication:" + msalApp);
        if (msalApp == null) {
            return;
        }
        Logger.debug(TAG, "calling acquireTokenSilentAsync");

        // Precondition: account must already be set, because its authority is read to build the
        // silent request parameters.
        msalApp.acquireTokenSilentAsync(new AcquireTokenSilentParameters.Builder().fromAuthority(account.getAuthority()).withScopes(Arrays.asList(scopes)).withCallback(msalAuthCallback).build());
    }

    /**
     * Reports only whether this helper holds an account locally; it does not query MSAL.
     */
    public final boolean hasAccount() {
        if (account != null) {
            Logger.debug(TAG, "hasAccount NOT NULL");
            Logger.debug(TAG, "hasAccount : " + account.getAuthority() + account.getId() + " " + account.getUsername());
            return true;
        } else {
            Logger.debug(TAG, "hasAccount NULL");
            return false;
        }


    }

    /**
     * Sign-out completes asynchronously. account is cleared only in onSignOut, so hasAccount keeps
     * returning true until that callback runs, and keeps returning true if sign-out fails.
     */
    public final void logout() {
        if (msalApp == null) {
            Logger.debug(TAG, "logout mISingleAccountPublicClientApplication is null");
            return;
        }
        msalApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
                Logger.debug(TAG, "onSignOut");
                account = null;
            }

            @Override
            public void onError(MsalException exception) {
                Logger.error(getTag(), "signOut MsalException :" + exception.getMessage());
                exception.printStackTrace();
            }
        });
    }
}

// Stand-in for MsalUserCancelException of com.microsoft.identity.client:msal (Microsoft's sign-in service): the user cancelled.
package com.microsoft.identity.client.exception;

public class MsalUserCancelException extends MsalException {
    public MsalUserCancelException() {
        super("auth_cancelled_by_user", "The user cancelled the authorization request", null);
    }
}

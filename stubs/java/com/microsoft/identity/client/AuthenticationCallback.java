// Stand-in for AuthenticationCallback of com.microsoft.identity.client:msal (Microsoft's sign-in service).
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}

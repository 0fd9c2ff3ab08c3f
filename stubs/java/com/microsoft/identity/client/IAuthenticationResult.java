// Stand-in for IAuthenticationResult of com.microsoft.identity.client:msal (Microsoft's sign-in service): a token and its account.
package com.microsoft.identity.client;

import java.util.Date;

public interface IAuthenticationResult {
    String getAccessToken();

    String getAuthenticationScheme();

    Date getExpiresOn();

    IAccount getAccount();
}

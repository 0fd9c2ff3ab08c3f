// Stand-in for IAccount of com.microsoft.identity.client:msal (Microsoft's sign-in service): the signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getId();

    String getUsername();

    String getAuthority();
}

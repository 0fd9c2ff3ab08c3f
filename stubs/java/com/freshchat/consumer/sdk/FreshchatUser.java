// Stand-in for FreshchatUser of the Freshchat Android SDK (JitPack only, no registry serves it).
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    String restoreId;
    private String firstName;
    private String email;

    public String getRestoreId() {
        return restoreId;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }
}

// Stand-in for Freshchat of the Freshchat Android SDK (com.github.freshdesk:freshchat-android, JitPack only), which
// no registry serves. There is no Freshchat backend: it keeps the user and the set-up, and has no conversation screen.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Freshchat {
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";

    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user = new FreshchatUser();
    private String externalId;
    private String pushToken;
    private final Map<String, String> userProperties = new HashMap<>();

    private Freshchat(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat(context);
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        this.notificationConfig = config;
    }

    /** A null restore id starts a new user: a restore id is made and announced, as the SDK does. */
    public void identifyUser(String externalId, String restoreId) {
        if (externalId != null && !externalId.equals(this.externalId)) user = new FreshchatUser();
        this.externalId = externalId;
        if (restoreId != null) {
            user.restoreId = restoreId;
        } else {
            user.restoreId = UUID.randomUUID().toString();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED));
        }
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    /** The SDK opens its conversation screen here; without the SDK there is none to open. */
    public static void showConversations(Context context, ConversationOptions options) {
    }

    /** Freshchat marks its pushes with source = freshchat_user. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return "freshchat_user".equals(message.getData().get("source"));
    }

    /** The SDK shows the agent's reply as a notification; with no conversations there is nothing to show. */
    public static void handleFcmMessage(Context context, RemoteMessage message) {
    }
}

// Stand-in for FreshchatNotificationConfig of the Freshchat Android SDK (JitPack only, no registry serves it).
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {
    private boolean soundEnabled;
    private int smallIcon;
    private int largeIcon;
    private int priority;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        smallIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int icon) {
        largeIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}

// Stand-in for FirebaseInAppMessaging of com.google.firebase:firebase-inappmessaging-display, which no
// registry serves. Campaigns come from the Firebase backend; with none, a triggered event shows nothing.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void triggerEvent(String eventName) {
    }
}

// Stand-in for FirebaseRemoteConfigInfo of com.google.firebase:firebase-config, which no registry serves.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /** -1 until the first fetch. */
    long getFetchTimeMillis();

    FirebaseRemoteConfigSettings getConfigSettings();
}

// Stand-in for FirebaseRemoteConfigValue of com.google.firebase:firebase-config, which no registry serves.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    /** Throws IllegalArgumentException when the text is not one of 1/true/t/yes/y/on or 0/false/f/no/n/off/"". */
    boolean asBoolean() throws IllegalArgumentException;

    /** Throws IllegalArgumentException when the text is not a whole number. */
    long asLong() throws IllegalArgumentException;
}

package com.peldeto.support.features.userguide.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of this screen, as Safe Args gives them: one required string "remoteId".
 */
public class UserGuideTopicsFragmentArgs implements NavArgs {
    private final String remoteId;

    private UserGuideTopicsFragmentArgs(String remoteId) {
        this.remoteId = remoteId;
    }

    @NonNull
    public static UserGuideTopicsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(UserGuideTopicsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("remoteId")) {
            throw new IllegalArgumentException("Required argument \"remoteId\" is missing and does not have an android:defaultValue");
        }
        String value = bundle.getString("remoteId");
        if (value == null) {
            throw new IllegalArgumentException("Argument \"remoteId\" is marked as non-null but was passed a null value.");
        }
        return new UserGuideTopicsFragmentArgs(value);
    }

    @NonNull
    public String getRemoteId() {
        return remoteId;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("remoteId", remoteId);
        return bundle;
    }
}

package com.peldeto.support.features.profile.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The profile data screen's arguments: the email to request the data for (nullable, default null).
 */
public class ProfileDataFragmentArgs implements NavArgs {
    private final String email;

    private ProfileDataFragmentArgs(String email) {
        this.email = email;
    }

    public static ProfileDataFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ProfileDataFragmentArgs.class.getClassLoader());
        return new ProfileDataFragmentArgs(bundle.containsKey("email") ? bundle.getString("email") : null);
    }

    public String getEmail() {
        return email;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        return bundle;
    }
}

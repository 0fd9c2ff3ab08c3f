package com.peldeto.support.features.login.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The registration screen's arguments: whether the sign-in flow began in onboarding (default false).
 */
public class RegistrationFragmentArgs implements NavArgs {
    private final boolean fromOnboarding;

    private RegistrationFragmentArgs(boolean fromOnboarding) {
        this.fromOnboarding = fromOnboarding;
    }

    public static RegistrationFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(RegistrationFragmentArgs.class.getClassLoader());
        return new RegistrationFragmentArgs(bundle.getBoolean("fromOnboarding", false));
    }

    public boolean getFromOnboarding() {
        return fromOnboarding;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOnboarding", fromOnboarding);
        return bundle;
    }
}

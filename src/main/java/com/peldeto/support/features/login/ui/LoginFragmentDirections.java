package com.peldeto.support.features.login.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving the sign-in screen.
 */
public abstract class LoginFragmentDirections {

    /**
     * A navigation action to registration carrying whether the flow began in onboarding.
     */
    public static class ActionLoginToRegistration implements NavDirections {
        private final boolean fromOnboarding;

        private ActionLoginToRegistration(boolean fromOnboarding) {
            this.fromOnboarding = fromOnboarding;
        }

        @Override
        public int getActionId() {
            return R.id.action_login_to_registration;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromOnboarding", fromOnboarding);
            return bundle;
        }

        public boolean getFromOnboarding() {
            return fromOnboarding;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return fromOnboarding == ((ActionLoginToRegistration) obj).fromOnboarding;
        }

        public int hashCode() {
            return ((fromOnboarding ? 1 : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            return "ActionLoginToRegistration(actionId=" + getActionId() + "){fromOnboarding=" + fromOnboarding + "}";
        }
    }

    public static ActionLoginToRegistration actionLoginToRegistration(boolean fromOnboarding) {
        return new ActionLoginToRegistration(fromOnboarding);
    }
}

package com.peldeto.support.features.profile.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving the profile screen.
 */
public abstract class ProfileFragmentDirections {

    /**
     * A navigation action to the profile data screen with an optional email argument.
     */
    public static class ActionProfileFragmentToProfileDataFragment implements NavDirections {
        private String email;

        private ActionProfileFragmentToProfileDataFragment() {
        }

        public ActionProfileFragmentToProfileDataFragment setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public int getActionId() {
            return R.id.action_profileFragment_to_profileDataFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            return bundle;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            String other = ((ActionProfileFragmentToProfileDataFragment) obj).email;
            return email == null ? other == null : email.equals(other);
        }

        public int hashCode() {
            return ((email != null ? email.hashCode() : 0) + 31) * 31 + getActionId();
        }

        public String toString() {
            return "ActionProfileFragmentToProfileDataFragment(actionId=" + getActionId() + "){email=" + email + "}";
        }
    }

    public static ActionProfileFragmentToProfileDataFragment actionProfileFragmentToProfileDataFragment() {
        return new ActionProfileFragmentToProfileDataFragment();
    }
}

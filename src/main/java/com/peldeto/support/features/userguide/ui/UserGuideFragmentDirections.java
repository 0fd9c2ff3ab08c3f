package com.peldeto.support.features.userguide.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving this screen, as Safe Args gives them.
 */
public class UserGuideFragmentDirections {
    private UserGuideFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionUserGuideFragmentToUserGuideTopicsFragment(@NonNull String remoteId) {
        if (remoteId == null) {
            throw new IllegalArgumentException("Argument \"remoteId\" is marked as non-null but was passed a null value.");
        }
        Bundle arguments = new Bundle();
        arguments.putString("remoteId", remoteId);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_userGuideFragment_to_userGuideTopicsFragment;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}

package com.peldeto.support.features.userguide.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving this screen, as Safe Args gives them.
 */
public class UserGuideTopicsFragmentDirections {
    private UserGuideTopicsFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionUserGuideTopicsFragmentToUserGuideDetailsFragment(@NonNull String topicId) {
        if (topicId == null) {
            throw new IllegalArgumentException("Argument \"topicId\" is marked as non-null but was passed a null value.");
        }
        Bundle arguments = new Bundle();
        arguments.putString("topic_id", topicId);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_userGuideTopicsFragment_to_userGuideDetailsFragment;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}

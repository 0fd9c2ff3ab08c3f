package com.peldeto.support.features.faq.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving this screen, as Safe Args gives them.
 */
public class FaqFragmentDirections {
    private FaqFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionFaqToFaqDetails(@NonNull String code) {
        if (code == null) {
            throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
        }
        Bundle arguments = new Bundle();
        arguments.putString("code", code);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_faq_to_faq_details;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }
}

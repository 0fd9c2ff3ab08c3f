package com.peldeto.support.features.faq.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of this screen, as Safe Args gives them: one required string "code".
 */
public class FaqDetailsFragmentArgs implements NavArgs {
    private final String code;

    private FaqDetailsFragmentArgs(String code) {
        this.code = code;
    }

    @NonNull
    public static FaqDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(FaqDetailsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("code")) {
            throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
        }
        String value = bundle.getString("code");
        if (value == null) {
            throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
        }
        return new FaqDetailsFragmentArgs(value);
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        return bundle;
    }
}

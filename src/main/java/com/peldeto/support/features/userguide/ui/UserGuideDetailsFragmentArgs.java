package com.peldeto.support.features.userguide.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of this screen, as Safe Args gives them: one required string "topic_id".
 */
public class UserGuideDetailsFragmentArgs implements NavArgs {
    private final String topicId;

    private UserGuideDetailsFragmentArgs(String topicId) {
        this.topicId = topicId;
    }

    @NonNull
    public static UserGuideDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(UserGuideDetailsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("topic_id")) {
            throw new IllegalArgumentException("Required argument \"topic_id\" is missing and does not have an android:defaultValue");
        }
        String value = bundle.getString("topic_id");
        if (value == null) {
            throw new IllegalArgumentException("Argument \"topic_id\" is marked as non-null but was passed a null value.");
        }
        return new UserGuideDetailsFragmentArgs(value);
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        return bundle;
    }
}

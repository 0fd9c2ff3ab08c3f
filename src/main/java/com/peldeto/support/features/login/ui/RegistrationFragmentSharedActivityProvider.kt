package com.peldeto.support.features.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RegistrationFragmentSharedActivityProvider(
    private val fragment: Fragment
): () -> FragmentActivity {
    /**
     * Throws IllegalStateException when the fragment is not attached to an activity.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

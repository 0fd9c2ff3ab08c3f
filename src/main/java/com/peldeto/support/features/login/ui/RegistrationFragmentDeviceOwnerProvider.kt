package com.peldeto.support.features.login.ui

import androidx.fragment.app.Fragment

class RegistrationFragmentDeviceOwnerProvider(
    private val fragment: Fragment
): () -> Fragment {
    /**
     * Always hands back the same fragment instance given at construction.
     */
    override fun invoke(): Fragment = fragment
}

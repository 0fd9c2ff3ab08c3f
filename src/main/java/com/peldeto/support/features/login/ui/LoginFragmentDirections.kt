package com.peldeto.support.features.login.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.peldeto.support.R

/** The login screen's actions with their arguments, in the form Safe Args gives them. */
class LoginFragmentDirections private constructor() {
    private data class ActionLoginToRegistration(val fromOnboarding: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_login_to_registration

        override fun getArguments(): Bundle = Bundle().apply { putBoolean("fromOnboarding", fromOnboarding) }
    }

    companion object {
        fun actionLoginToRegistration(fromOnboarding: Boolean): NavDirections =
            ActionLoginToRegistration(fromOnboarding)
    }
}

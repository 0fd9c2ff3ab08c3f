package com.peldeto.support.features.login.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the fragment's arguments to navArgs, failing when they are missing.
 */
class RegistrationFragmentNavArgsLambda(
    private val fragment: Fragment
) : () -> Bundle {
    /**
     * Read on each call rather than at construction, so arguments attached later are seen.
     */
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}

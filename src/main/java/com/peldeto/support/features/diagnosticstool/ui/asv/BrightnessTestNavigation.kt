package com.peldeto.support.features.diagnosticstool.ui.asv

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.model.AsvTestState

/**
 * Navigates on every state it receives, passing only the brightness result under the "test_result"
 * key.
 */
internal class BrightnessTestNavigation(private val fragment: AsvTestListFragment) : suspend (AsvTestState) -> Unit {
    override suspend fun invoke(state: AsvTestState) {
        fragment.findNavController().navigate(
            R.id.action_asvTestListFragment_to_asvBrightnessFragment,
            bundleOf("test_result" to state.screenBrightnessTestResult)
        )
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

import android.content.Intent

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity

import kotlinx.coroutines.flow.G
import kotlinx.coroutines.flow.collectLatest

internal class CompassTestCollector(
    private val fragment: AsvTestListFragment
) {
    /**
     * Suspends until the flow completes, so call it from a coroutine.
     */
    suspend fun collectResult() {
        fragment.asvViewModelOf()
            .testStateFlow()
            .G(1)
            .collectLatest { state ->
                val intent = Intent(fragment.requireContext(), FullScreenActivity::class.java).apply {
                    putExtra("test_type", Peripheral.Type.E_COMPASS)
                    putExtra("test_result", state.compassTestResult)
                }
                fragment.resultLauncher.launch(intent)
            }
    }
}

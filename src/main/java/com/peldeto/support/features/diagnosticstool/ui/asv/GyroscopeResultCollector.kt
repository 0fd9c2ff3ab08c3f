package com.peldeto.support.features.diagnosticstool.ui.asv

import android.content.Intent

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.support.features.diagnosticstool.model.AsvTestState
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity

internal class GyroscopeResultCollector(
    private val fragment: AsvTestListFragment
) {
    suspend fun showResult(state: AsvTestState) {
        // Opens FullScreenActivity once per call, keyed GYROSCOPE. requireContext throws
        // IllegalStateException if the fragment is detached.
        val intent = Intent(fragment.requireContext(), FullScreenActivity::class.java).apply {
            putExtra("test_type", Peripheral.Type.GYROSCOPE)
            putExtra("test_result", state.gyroscopeTestResult)
        }
        fragment.resultLauncher.launch(intent)
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult

class RadioResultHandler(private val fragment: AsvTestListFragment) : (TestResult.Result) -> Unit {
    /**
     * The card always sees the result first. Only NOT_APPLICABLE and PASS are stored for FM; any
     * other result re-arms the card.
     */
    override fun invoke(result: TestResult.Result) {
        fragment.binding.radioTestCard.onTestResult(result)
        when (result) {
            TestResult.Result.NOT_APPLICABLE -> fragment.asvViewModel.updateManualTestResult(Peripheral.Type.FM, TestResult.Result.NOT_APPLICABLE)
            TestResult.Result.PASS -> fragment.asvViewModel.updateManualTestResult(Peripheral.Type.FM, TestResult.Result.PASS)
            else -> fragment.binding.radioTestCard.onStartButtonPressed()
        }
    }
}

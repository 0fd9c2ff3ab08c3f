package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus

/**
 * Ignores the status value; every emission shows the manual intervention prompt.
 */
internal class ManualInterventionHandler(private val fragment: AsvTestListFragment) : (ManualTestStatus) -> Unit {
    override fun invoke(status: ManualTestStatus) {
        fragment.binding.morphNinth.showManualIntervention()
    }
}

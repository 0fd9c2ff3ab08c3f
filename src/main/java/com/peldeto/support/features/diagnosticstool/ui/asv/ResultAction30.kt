package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus

internal class ResultAction30(
    private val fragment: AsvTestListFragment
) : Function1<ManualTestStatus, Unit> {
    override fun invoke(status: ManualTestStatus) {
        // The status is ignored, so the second timed row clears regardless.
        fragment.bindingOf().secondTimedTest.clearTestInProgress()
    }
}

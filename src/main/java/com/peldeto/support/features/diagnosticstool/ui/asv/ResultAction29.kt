package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus

internal class ResultAction29(
    private val fragment: AsvTestListFragment
) : Function1<ManualTestStatus, Unit> {
    override fun invoke(status: ManualTestStatus) {
        // The status is ignored, so the first timed row clears regardless.
        fragment.bindingOf().firstTimedTest.clearTestInProgress()
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus

internal class ReceiverResultAction(
    private val fragment: AsvTestListFragment
) : Function1<ManualTestStatus, Unit> {
    override fun invoke(status: ManualTestStatus) {
        // The status is ignored, so the row clears whatever the outcome.
        fragment.bindingOf().receiverTest.clearTestInProgress()
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.model.Peripheral

internal class ReceiverStartAction(
    private val fragment: AsvTestListFragment
) : Function0<Unit> {
    override fun invoke() {
        // Marks the receiver row busy until ReceiverResultAction clears it.
        fragment.bindingOf().receiverTest.setTestInProgress(Peripheral.Type.RECEIVER)
    }
}

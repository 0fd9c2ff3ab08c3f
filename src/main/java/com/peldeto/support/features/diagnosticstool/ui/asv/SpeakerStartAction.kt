package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.model.Peripheral

internal class SpeakerStartAction(
    private val fragment: AsvTestListFragment
) : Function0<Unit> {
    override fun invoke() {
        // Marks the speaker row busy until SpeakerResultAction clears it.
        fragment.bindingOf().speakerTest.setTestInProgress(Peripheral.Type.SPEAKER)
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus

/**
 * The status value is ignored; every call re-arms the flash card.
 */
class FlashStatusStartHandler(private val fragment: AsvTestListFragment) : (ManualTestStatus) -> Unit {
    override fun invoke(status: ManualTestStatus) {
        fragment.binding.flashTestCard.onStartButtonPressed()
    }
}

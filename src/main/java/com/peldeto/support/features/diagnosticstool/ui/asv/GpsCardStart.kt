package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the GPS card when invoked, not at construction.
 */
internal class GpsCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.gpsCard.startTest()
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the SIM 2 card when invoked, not at construction.
 */
internal class SimTwoCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.sim2Card.startTest()
    }
}

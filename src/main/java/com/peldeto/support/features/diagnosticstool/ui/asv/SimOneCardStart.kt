package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the SIM 1 card when invoked, not at construction.
 */
internal class SimOneCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.sim1Card.startTest()
    }
}

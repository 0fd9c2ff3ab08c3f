package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the clock card when invoked, not at construction.
 */
internal class ClockCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.clockCard.startTest()
    }
}

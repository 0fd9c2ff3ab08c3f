package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the RAM/storage card when invoked, not at construction.
 */
internal class RamStorageCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.ramStorageCard.startTest()
    }
}

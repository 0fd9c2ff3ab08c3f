package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the SD card view when invoked, not at construction.
 */
internal class SdCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.sdCard.startTest()
    }
}

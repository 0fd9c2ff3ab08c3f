package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the CPU card when invoked, not at construction.
 */
internal class CpuCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.cpuCard.startTest()
    }
}

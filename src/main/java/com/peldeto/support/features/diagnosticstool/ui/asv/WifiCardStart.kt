package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the Wi-Fi card when invoked, not at construction.
 */
internal class WifiCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.wifiCard.startTest()
    }
}

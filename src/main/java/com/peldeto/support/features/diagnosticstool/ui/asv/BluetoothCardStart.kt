package com.peldeto.support.features.diagnosticstool.ui.asv

/**
 * Looks up the Bluetooth card when invoked, not at construction.
 */
internal class BluetoothCardStart(private val fragment: AsvTestListFragment) : () -> Unit {
    override fun invoke() {
        fragment.automatedTestCardsBinding.bluetoothCard.startTest()
    }
}

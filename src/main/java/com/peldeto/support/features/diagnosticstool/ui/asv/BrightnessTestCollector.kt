package com.peldeto.support.features.diagnosticstool.ui.asv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop

internal class BrightnessTestCollector(private val fragment: AsvTestListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skips the first emitted state, so only later updates trigger navigation.
        fragment.asvViewModel.stateFlow()
            .drop(1)
            .collect(BrightnessTestNavigation(fragment))
    }
}

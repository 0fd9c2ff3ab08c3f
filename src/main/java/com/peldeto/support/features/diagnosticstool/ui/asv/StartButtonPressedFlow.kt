package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.support.features.diagnosticstool.model.AsvTestState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.e

/**
 * collectLatest cancels a still-running onTestState call as soon as a newer test state is emitted.
 */
suspend fun AsvTestListFragment.startButtonPressedFlow(onTestState: suspend (AsvTestState) -> Unit) =
    e.G(asvViewModel.testState, 1)
        .collectLatest(onTestState)

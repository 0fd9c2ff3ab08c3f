package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.model.Peripheral
import kotlinx.coroutines.flow.Flow

suspend fun AsvTestListFragment.testProgressCollector(testProgress: Flow<Long>) =
    testProgress
        .collect { progress ->
            // Negative progress values are ignored
            if (progress >= 0L) {
                // The current test is read at each emission, so progress goes to whichever test is
                // current then.
                val testState = asvViewModel.testState.value
                // Only vibration and flash show progress; values for other tests are dropped.
                when(testState.currentTest) {
                    Peripheral.Type.VIBRATOR -> binding.vibrationTestCard.onUpdateProgress(progress, testState.currentTest)
                    Peripheral.Type.FLASH_LIGHT -> binding.flashTestCard.onUpdateProgress(progress, testState.currentTest)
                    else -> return@collect
                }
            }
        }

package com.peldeto.support.features.diagnosticstool.ui.asv

import kotlinx.coroutines.flow.collectLatest

suspend fun AsvTestListFragment.collectKeyboardTestStates() =
    keyboardViewModel.keyboardTestState
        .collectLatest { keypadTestState ->
            binding.keyboardTestCard.setKeyboardState(keypadTestState)
            // This fires again on every emission while all keys stay pressed.
            if (keypadTestState.areAllKeysPressed()) {
                binding.keyboardTestCard.onStartButtonPressed()
            }
        }

package com.peldeto.support.features.diagnosticstool.ui.asv

import com.peldeto.app.diagnostic.model.Peripheral
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AsvTestListFragment.collectTimerTicks() {
  // collectLatest cancels the handling of a tick that is still running when the next tick arrives.
  timerViewModel.timerFlow().collectLatest { timer ->
    val timerId = viewModel.currentType
    when (timerId) {
      Peripheral.Type.MIC_HEADSET_LOOPBACK -> {
        binding.asvMicTest.record(timer, timerId)
        // Timer ticks are in milliseconds; the test ends after 10 seconds
        if (TimeUnit.MILLISECONDS.toSeconds(timer) >= 10L) {
          binding.asvMicTest.finish()
        }
      }
      Peripheral.Type.HEADSET_LOOPBACK -> {
        binding.asvAudioTest.record(timer, timerId)
        // toSeconds truncates, so 9999 ms counts as 9 seconds and finishing starts at 10000 ms.
        if (TimeUnit.MILLISECONDS.toSeconds(timer) >= 10L) {
          binding.asvAudioTest.finish()
        }
      }
      else -> Unit
    }
  }
}

/*
 * Runs a coroutine timer that either counts down from startTime to zero or counts up from zero to
 * startTime, stepping by delayMillis. The value lives in elapsedTime and a mm:ss string is posted
 * to displayText on every step. Only one job is kept: starting stops any earlier one, and
 * isRunning reports whether a job is still held.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TimerViewModel : ViewModel() {

    private var timerJob: Job? = null

    var elapsedTime = MutableStateFlow(-1L)
        private set
    val displayText = MutableLiveData<String>()

    fun updateDisplay(time: Long) {
        // Hours are dropped: 3,725,000 ms gives 62 % 60 = 2 minutes and 5 seconds, shown as
        // "02:05".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(time) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(time) % 60
        val formattedTime = String.format("%02d:%02d", minutes, seconds)
        displayText.postValue(formattedTime)
    }

    fun isRunning(): Boolean {
        return timerJob != null
    }

    fun startTimer(startTime: Long = 5000, delayMillis: Long = 1000, isCounting: Boolean = false) {
        // Cancels any earlier job before elapsedTime is overwritten.
        stopTimer()

        if (isCounting) {
            elapsedTime.value = 0
        } else {
            elapsedTime.value = startTime
        }
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                val currentTime = elapsedTime.value
                // Shown before the end check, so the final value is displayed: counting up with
                // the defaults shows 00:00 to 00:05 and then stops.
                updateDisplay(currentTime)

                if (isCounting) {
                    if (currentTime >= startTime) {
                        clearIfCurrent(coroutineContext[Job])
                        return@launch
                    }
                } else {
                    if (currentTime <= 0) {
                        clearIfCurrent(coroutineContext[Job])
                        return@launch
                    }
                }

                delay(delayMillis)
                if (isCounting) {
                    elapsedTime.value += delayMillis
                } else {
                    // Clamped so a countdown always ends on zero: from 2500 by 1000 it goes 2500,
                    // 1500, 500, 0.
                    elapsedTime.value = (elapsedTime.value - delayMillis).coerceAtLeast(0)
                }
            }
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun clearIfCurrent(job: Job?) {
        // Identity check, so a job ending after a newer one was started leaves the newer reference
        // in place.
        if (timerJob === job) timerJob = null
    }
}

package com.peldeto.support.features.diagnosticstool.ui.asv

internal class TimerStopAction29(
    private val fragment: AsvTestListFragment
) : Function0<Unit> {
    override fun invoke() {
        // Stops the countdown that TimerStartAction29 started on this view model.
        fragment.timerViewModelOf().stopTimer()
    }
}

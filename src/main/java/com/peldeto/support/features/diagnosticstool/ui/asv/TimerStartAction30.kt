package com.peldeto.support.features.diagnosticstool.ui.asv

internal class TimerStartAction30(
    private val fragment: AsvTestListFragment
) : Function0<Unit> {
    /**
     * 60_000 / 1000 gives 60 ticks; TimerStopAction30 stops this countdown.
     */
    override fun invoke() {
        // 60 s countdown ticking every second
        fragment.timerViewModelOf().startTimer(60_000L, 1000L, true)
    }
}

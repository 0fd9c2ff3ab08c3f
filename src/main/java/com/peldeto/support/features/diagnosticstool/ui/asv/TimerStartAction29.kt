package com.peldeto.support.features.diagnosticstool.ui.asv

internal class TimerStartAction29(
    private val fragment: AsvTestListFragment
) : Function0<Unit> {
    /**
     * Pairs with TimerStopAction29 on the fragment's timer view model.
     */
    override fun invoke() {
        // 60 s countdown ticking every second
        fragment.timerViewModelOf().startTimer(60_000L, 1000L, true)
    }
}

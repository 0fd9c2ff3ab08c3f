package com.peldeto.support.ui.dialogs

// Action that intentionally does nothing.
internal object FinalCommunityItemNoOp : Function0<Unit> {
    /**
     * Unlike the other actions, logs no tap and starts nothing.
     */
    override fun invoke() {
    }
}

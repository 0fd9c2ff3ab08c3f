/*
 * Shows a layered feedback prompt whose buttons reveal further layers and report each choice to an
 * optional FeedbackListener. Each click first changes layer visibility and fades the new text in
 * through updateViewState, then calls the listener. The chat link also navigates to the support
 * destination. The current state has no field of its own: it is read back from which layers are
 * visible, saved into a Bundle, and replayed without animation on restore.
 */
package com.peldeto.support.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import com.peldeto.support.R
import com.peldeto.support.utils.navigateIfDifferent
import ui.binding.LayerButtonsBinding

class FeedbackQuestion @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayerButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setListener is called; every callback uses a safe call, so clicks made before
     * then only change the layers.
     */
    private var listener: FeedbackListener? = null

    init {
        binding.thirdButton.setOnClickListener {
            updateViewState(ViewState.THANK_YOU)
            listener?.onThankYou()
        }
        binding.firstButton.setOnClickListener {
            updateViewState(ViewState.OPEN_CHAT)
            listener?.onOpenChat()
        }
        binding.feedbackOpenChat.setOnClickListener {
            // The NavController is looked up from the clicked view, so this needs the view to sit
            // inside a navigation host.
            it.findNavController().navigateIfDifferent(R.id.support)
            listener?.onOpenSupport()
        }
    }

    private fun updateViewState(state: ViewState, animate: Boolean = true) {
        when (state) {
            ViewState.THANK_YOU -> {
                binding.firstLayer.visibility = View.GONE
                binding.thirdLayer.visibility = View.VISIBLE
                if (animate) {
                    fadeInViews(binding.feedbackThankYou)
                }
            }
            // Unlike THANK_YOU, this shows the second layer as well as the third, which is why the
            // viewState getter must test the second layer first.
            ViewState.OPEN_CHAT -> {
                binding.firstLayer.visibility = View.GONE
                binding.secondLayer.visibility = View.VISIBLE
                binding.thirdLayer.visibility = View.VISIBLE

                if (animate) {
                    binding.apply {
                        fadeInViews(feedbackThankYou, feedbackOpenSupportQuestion, feedbackOpenChat)
                    }
                }
            }
            else -> {
            }
        }

    }


    private fun fadeInViews(vararg views: View) {
        // Animates from 0 to 1 over 500 ms and writes the same alpha to every passed view on each
        // frame, so they fade in together.
        val fadeAnimation = ValueAnimator.ofFloat(0f, 1f)
        fadeAnimation.addUpdateListener {
            val alpha = (it.animatedValue as Float)
            for (view in views) {
                view.alpha = alpha
            }
        }
        fadeAnimation.duration = 500
        fadeAnimation.start()
    }

    interface FeedbackListener {
        fun onThankYou()
        fun onOpenChat()
        fun onOpenSupport()
    }

    enum class ViewState {
        UNCHANGED,
        THANK_YOU,
        OPEN_CHAT
    }


    /**
     * OPEN_CHAT is reported whenever secondLayer is visible, even though thirdLayer is visible
     * too. THANK_YOU is reported when only thirdLayer is visible, and UNCHANGED when neither is.
     */
    private val viewState: ViewState
        get() {
            return if (binding.secondLayer.visibility == View.VISIBLE) {
                ViewState.OPEN_CHAT
            } else if (binding.thirdLayer.visibility == View.VISIBLE) {
                ViewState.THANK_YOU
            } else {
                ViewState.UNCHANGED
            }
        }

    /**
     * Returns the listener it was given, so a caller can assign and keep it in one expression.
     */
    fun setListener(fql: FeedbackListener) : FeedbackListener {
        listener = fql
        return fql
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        // A saved Bundle holds the view state plus the parent's own state
        if (state is Bundle) {
            val viewStateString = state.getString("viewState", ViewState.UNCHANGED.name)
            // Restoring does not replay the fade. A missing key falls back to UNCHANGED, which
            // leaves the layers as inflated.
            updateViewState(ViewState.valueOf(viewStateString), animate = false)
            superState = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putString("viewState",viewState.name)
            putParcelable("superState", super.onSaveInstanceState())
        }
    }

    companion object

}

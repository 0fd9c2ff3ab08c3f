/*
 * Runs a manual screen-brightness test and shows the current level as a bar whose width is a
 * fraction of the top spacer's width. Once the layout has been measured, the fragment starts the
 * view model's test. Values from progressData then resize the bar, and the first non-null
 * resultData value is sent as a fragment result before the fragment pops itself. The buttons and
 * the back press only report statuses to the view model. A canceled flag set on back press is
 * added to the result bundle.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import ui.binding.TextButtonPanelBinding

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ScreenBrightnessTestViewModel
import com.peldeto.support.ui.ViewBindingHost

import org.koin.androidx.viewmodel.ext.android.viewModel

class ScreenBrightnessTestFragment : Fragment(R.layout.text_button_panel), ViewBindingHost {

    private var binding: TextButtonPanelBinding? = null

    private val viewModel: ScreenBrightnessTestViewModel by viewModel()
    private var canceled : Boolean? = null

    /**
     * Kept so each new progress value can cancel the animation that is still running.
     */
    private var brightnessAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contextFragment: Fragment = this
        (contextFragment.activity)?.onBackPressedDispatcher?.addCallback(
            contextFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed(
                ) {
                    // The cast yields null when the argument is missing or is not a
                    // TestResult.Result.
                    val testResult = arguments?.getSerializable("test_result") as? TestResult.Result
                    canceled = true
                    viewModel.onTestResult(testResult)
                    // With no preset result, this callback sends a cancel-only bundle and leaves.
                    // Otherwise it navigates nowhere itself.
                    if (testResult == null) {
                        val result = Bundle().apply {
                            putBoolean("brightness_canceled", true)
                        }
                        setFragmentResult("fragment_test_result", result)
                        findNavController().popBackStack()
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Every view teardown reports a cancel with no status, including after a normal finish.
        viewModel.reportStatus(status = null, cancel = true, )

        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The first run is started by the layout listener in onViewCreated. Here a pending retry
        // resets the view model and runs the test again.
        if(viewModel.retryRequested) {
            viewModel.reset()
            executeTest()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = TextButtonPanelBinding.bind(view)

        viewModel.resultData.observe(viewLifecycleOwner) {
            binding?.footerSpacer?.clearAnimation()
            // Null results are ignored. The first non-null result sends the bundle and pops this
            // screen.
            if (it != null) {
                val result = Bundle().apply {
                    putSerializable("brightness_result", it)
                    if (canceled == true) {
                        putBoolean("brightness_canceled", true)
                    }
                }
                setFragmentResult("fragment_test_result", result)
                findNavController().popBackStack()
            }
        }

        viewModel.progressData.observe(viewLifecycleOwner) {
            // A null progress value throws here.
            animateBrightnessBar(it!!)
        }

        //Wait for the layout to get measured
        binding?.topSpacer?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = binding?.topSpacer?.measuredWidth ?: 0
                val height = binding?.topSpacer?.measuredHeight ?: 0

                // Zero means the view is not measured yet, so the listener stays registered.
                // Because it is removed only after both sizes are positive, the test starts once,
                // when topSpacer.width is known.
                if (width > 0 && height > 0) {
                    binding?.topSpacer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    // Reset the footerSpacer width to 0
                    binding?.footerSpacer?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // Starts the bar empty, so the first animation grows from zero.
                        this.width = 0
                    }

                    executeTest()
                }
            }
        })

        binding?.negativeButton?.setOnClickListener { onCompleteClicked(it) }
        binding?.positiveButton?.setOnClickListener { onRetryClicked(it) }
    }

    private fun onRetryClicked(view: View) {
        viewModel.reportStatus(null)
    }

    private fun onCompleteClicked(view: View) {
        viewModel.reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
    }

    /**
     * Animates the width of the footerSpacer to represent the current brightness level as a percentage of the topSpacer's width.
     *
     * @param brightnessPercentage The brightness percentage (0.0 to 1.0).
     */
    private fun animateBrightnessBar(brightnessPercentage: Double) {
        val footerSpacer: View = binding?.footerSpacer ?: return
        val topSpacer: View = binding?.topSpacer ?: return

        // Cancel any ongoing animations
        footerSpacer.clearAnimation()
        brightnessAnimator?.cancel()

        // Calculate the target width for the footerSpacer
        val targetWidth = (topSpacer.width * brightnessPercentage).toInt()

        // Animate the footerSpacer width
        brightnessAnimator = ValueAnimator.ofInt(footerSpacer.width, targetWidth).apply {
            duration = 1000 // Animation duration in milliseconds
            addUpdateListener {
                val width = it.animatedValue as Int
                footerSpacer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    this.width = width
                }
            }
            start()
        }
    }

    /**
     * Executes the screen brightness test.
     *
     * Each reported status other than [ManualTestStatus.EXECUTION_RETRY] either shows the layout,
     * when the view model reports availability, or is passed on to the view model.
     *
     * @see ScreenBrightnessTestViewModel.executeBrightnessTest
     */
    private fun executeTest() {
        // Uses the host activity, so it must run while the fragment is attached.
        viewModel.executeBrightnessTest(requireActivity()) { status ->
            if (status == ManualTestStatus.EXECUTION_RETRY) return@executeBrightnessTest

            // A retry status returns early above. Every other status either shows the layout or is
            // forwarded to reportStatus.
            val isAvailable = viewModel.isAvailable()
            if (isAvailable) binding?.layout?.isVisible = true
            else viewModel.reportStatus(status)
        }
    }
}

/*
 * Runs a manual display test that steps the separator view through colours from the view model's
 * pixel state, either on a timer or when the user taps. Each pixel state emission paints the
 * colour. At the last step it disables tapping, stops the timer and shows either a button layout
 * or a single button, depending on isAvailable. Each button calls finishTest or advanceTestStep. A
 * non-null result is then returned to the activity with RESULT_OK, and the activity finishes.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtPixelColorsTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SimTestViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PixelColorsTestFragment : Fragment(R.layout.fragment_dt_pixel_colors_test), ViewBindingHost {
    private val binding by viewBinding(FragmentDtPixelColorsTestBinding::bind)
    private val viewModel: SimTestViewModel by viewModel()

    private var colorChangeJob: Job? = null

    /**
     * Interval in milliseconds between automatic steps; each start of the job also waits this long
     * before the first step.
     */
    private val colorChangeDelay = 2500L

    // Advances to the next colour at a fixed interval until the job is cancelled.
    private fun startColorChangeJob() {
        colorChangeJob = lifecycleScope.launch {
            delay(colorChangeDelay)
            // The loop ends once stopColorChangeJob or onDestroy cancels the job; a delay in
            // progress also ends on cancellation.
            while (isActive) {
                viewModel.advanceTestStep()
                delay(colorChangeDelay)
            }
        }
    }

    private fun stopColorChangeJob() {
        colorChangeJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        colorChangeJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.pixelState.observe(viewLifecycleOwner) {
            it.getColor()?.let { color -> binding.separator.setBackgroundColor(color) }
            when {
                // isCompleted is checked first, so a state that is both completed and the last
                // step finishes the test.
                it.isCompleted() -> viewModel.finishTest(ManualTestStatus.EXECUTION_COMPLETE)
                it.isLastStep() -> {
                    // An empty listener replaces the tap-to-advance handler, so taps on the final
                    // colour no longer change steps.
                    binding.separator.setOnClickListener { }
                    if (viewModel.isAvailable()) {
                        binding.layout.visibility = View.VISIBLE
                    } else {
                        binding.firstButton.visibility = View.VISIBLE
                    }
                    stopColorChangeJob()
                }
            }
        }
        viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            result?.let {
                Intent().also { finishIntent ->
                    finishIntent.putExtra("pixel_color_result", result)
                    activity?.setResult(Activity.RESULT_OK, finishIntent)
                    activity?.finish()
                }
            }
        }
        // Restarting resets the countdown: a tap 2000 ms into the wait pushes the next automatic
        // step to 2500 ms after the tap.
        binding.separator.setOnClickListener {
            stopColorChangeJob()
            viewModel.advanceTestStep()
            startColorChangeJob()
        }
        binding.thirdButton.setOnClickListener { viewModel.finishTest(ManualTestStatus.EXECUTION_COMPLETE) }
        // Finishes with a null status instead of EXECUTION_COMPLETE.
        binding.secondButton.setOnClickListener { viewModel.finishTest(null) }
        binding.firstButton.setOnClickListener { viewModel.advanceTestStep() }
        viewModel.startTest(activity)
        // Ties the loop to visibility: it starts on ON_START until the last step is reached and is
        // cancelled on ON_STOP, so no colours change while the screen is hidden.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // The != true check also starts the timer when pixel state has no value yet.
                if (viewModel.pixelState.value?.isLastStep() != true) startColorChangeJob()
            } else if (event == Lifecycle.Event.ON_STOP) {
                stopColorChangeJob()
            }
        })
    }
}

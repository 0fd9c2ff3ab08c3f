/*
 * Runs a touch lens test and returns its result to the calling activity. When the view is created,
 * the fragment wires its three buttons and the touch lens view's completion listener, then starts
 * the test through the view model. Before each run the manual intervention panel is hidden; when
 * the run calls back, `isAvailable()` decides whether that panel or the first button is shown. A
 * non-null `resultData` value is put into an Intent under "touch_lens_result", set as `RESULT_OK`,
 * and the activity is finished.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtTouchLensTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TouchLensTestViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class TouchLensTestFragment : Fragment(R.layout.fragment_dt_touch_lens_test), ViewBindingHost {
    private val viewModel by viewModel<TouchLensTestViewModel>()
    private val binding by viewBinding(FragmentDtTouchLensTestBinding::bind)

    private fun executeTouchLensTest() {
        // The panel is hidden before each run, so a retry does not show the prompt left over from
        // the previous run.
        if (binding.manualInterventionContainer.isVisible) binding.manualInterventionContainer.visibility = View.GONE
        viewModel.reset()
        viewModel.executeTouchLensTest(activity) {
            if (viewModel.isAvailable()) binding.manualInterventionContainer.visibility = View.VISIBLE
            else binding.firstButton.visibility = View.VISIBLE
        }
    }

    private fun onCompleteClicked(view: View) {
        viewModel.reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
    }

    private fun onRetryClicked(view: View) {
        // The view is cleared before the rerun so touches from the earlier attempt do not carry
        // into the new one.
        binding.touchLensView.reset()
        executeTouchLensTest()
    }

    private fun onCancelClicked(view: View) {
        // Cancel reports a null status; the view model decides what a null status produces.
        viewModel.reportStatus(null)
    }

    private fun onManualInterventionRequested() {
        // If the test is not available, the fragment shows the first button instead, so the user
        // can still confirm completion by hand.
        if (viewModel.isAvailable()) viewModel.reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
        else binding.firstButton.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null emissions are ignored, so the activity finishes only once a real result arrives.
        viewModel.resultData.observe(viewLifecycleOwner) {
            if (it != null) {
                Intent().apply { putExtra("touch_lens_result", it) }.also { intent ->
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
        }
        binding.firstButton.setOnClickListener { onCompleteClicked(it) }
        binding.thirdButton.setOnClickListener { onRetryClicked(it) }
        binding.secondButton.setOnClickListener { onCancelClicked(it) }
        binding.touchLensView.setOnTestCompleteListener { onManualInterventionRequested() }
        // The test starts only after the observer and all listeners are attached.
        executeTouchLensTest()
    }
}

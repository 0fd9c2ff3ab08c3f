/*
 * Runs the compass test screen and reports its outcome to the hosting activity. On view creation
 * it wires three buttons and starts the test through CompassTestViewModel, whose callback shows
 * the manual intervention panel when isAvailable() is true, otherwise the finish button. A
 * non-null result from resultLiveData is returned with RESULT_OK as a "compass_result" extra, and
 * the activity closes. Back press reports the "test_result" argument instead.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtCompassTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.CompassTestViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompassTestFragment : Fragment(R.layout.fragment_dt_compass_test), ViewBindingHost {
  private val binding: FragmentDtCompassTestBinding by viewBinding(FragmentDtCompassTestBinding::bind)

  private val viewModel: CompassTestViewModel by viewModel()

  /**
   * Hides the panel before resetting, so a rerun starts with it hidden; the completion callback
   * then shows one of the two controls.
   */
  private fun executeECompassTest() {
    if(binding.manualInterventionContainer.visibility == View.VISIBLE){
        binding.manualInterventionContainer.visibility = View.GONE
    }
    viewModel.reset()
    viewModel.executeECompassTest {
      if(viewModel.isAvailable()){
        binding.manualInterventionContainer.visibility = View.VISIBLE// Show manual intervention panel
      }else{
        binding.button.visibility = View.VISIBLE
      }
    }
  }

  private fun onFinishClick(view: View) {
    viewModel.finishTest(ManualTestStatus.EXECUTION_COMPLETE)
  }

  private fun onDoneClick(view: View) {
    viewModel.finishTest(ManualTestStatus.EXECUTION_COMPLETE)
  }

  /**
   * Passes a null status, while the finish and done buttons both report EXECUTION_COMPLETE.
   */
  private fun onResetClick(view: View) {
    viewModel.finishTest(null)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
          override fun handleOnBackPressed() {
            // A missing argument, or one of another type, yields null through the safe cast.
            viewModel.onTestResult(arguments?.getSerializable("test_result") as? TestResult.Result)
            activity?.finish()
          }
        })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.resultLiveData.observe(viewLifecycleOwner) {
      // Null emissions are ignored, so only a real result finishes the activity.
      it?.let { result ->
        activity?.setResult(Activity.RESULT_OK, Intent().apply {
          putExtra("compass_result", result)
        })
        activity?.finish()
      }
    }

    viewModel.animationLiveData.observe(viewLifecycleOwner) {
      it?.let { animation ->
        binding.container.startAnimation(animation)
      }
    }

    binding.button.setOnClickListener(this::onFinishClick)
    binding.button3.setOnClickListener(this::onDoneClick)
    binding.button2.setOnClickListener(this::onResetClick)
    // Started last, after observers and click listeners are in place.
    executeECompassTest()
  }
}

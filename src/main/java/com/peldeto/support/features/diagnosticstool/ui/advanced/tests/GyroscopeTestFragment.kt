/*
 * Runs a gyroscope calibration test screen and returns its outcome to the hosting activity. The
 * test starts as soon as the view is created, and its callback shows either the manual
 * intervention container or the first button, depending on isAvailable. Button taps and the back
 * press pass a status or result to the view model. Any non-null value emitted on resultLiveData is
 * set as the activity result, and the activity then finishes.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtGyroscopeTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.GyroscopeTestViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class GyroscopeTestFragment : Fragment(R.layout.fragment_dt_gyroscope_test),
    ViewBindingHost {
    private val binding by viewBinding(FragmentDtGyroscopeTestBinding::bind)
    private val viewModel by viewModel<GyroscopeTestViewModel>()

    // Toggled after each completed transition so the animation plays back and forth
    private var expanded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A missing "test_result" argument, or one of another type, becomes null here;
                    // this path finishes without setting an activity result itself.
                    val result = arguments?.getSerializable("test_result") as? TestResult.Result
                    viewModel.handleResult(result)
                    activity?.finish()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag so a recreated view's first completed transition again heads back to the
        // start state.
        expanded = false
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so the observer goes away with the view; null emissions
        // are ignored.
        viewModel.resultLiveData.observe(this.viewLifecycleOwner) {
            result ->
            if( result != null){
                activity?.setResult(Activity.RESULT_OK, Intent().apply{
                    putExtra("gyroscope_result",result)
                })
                activity?.finish()
            }
        }

        // The first button reports EXECUTION_COMPLETE and the left button reports a null status;
        // the right button reruns the whole test.
        binding.firstButton.setOnClickListener{
            viewModel.reportStatus(ManualTestStatus.EXECUTION_COMPLETE)
        }
        binding.rightButton.setOnClickListener{
            executeGyroscopeCalibrationTest()
        }
        binding.leftButton.setOnClickListener{
            viewModel.reportStatus(null)
        }

        binding.motionLayout.addTransitionListener(object :MotionLayout.TransitionListener{
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

            // Trace: first completion with expanded false goes to start and sets true; the next
            // completion goes to end and sets false, so the animation ping-pongs.
            if(!expanded){
                binding.motionLayout.transitionToStart();
            }else{
                binding.motionLayout.transitionToEnd();
                }
                expanded = !expanded;
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }

        })
        // Starts the test automatically on every view creation, including after the view is
        // recreated.
        executeGyroscopeCalibrationTest()
    }

    private fun executeGyroscopeCalibrationTest(){
        // Hides the manual container before a rerun so the callback alone decides which control
        // becomes visible.
        if(binding.manualInterventionContainer.visibility==View.VISIBLE){
           binding.manualInterventionContainer.visibility =View.GONE
        }
        viewModel.reset()
        viewModel.executeGyroscopeCalibrationTest{
            if(viewModel.isAvailable()){
                binding.manualInterventionContainer.visibility =View.VISIBLE
            }else{
                binding.firstButton.visibility =View.VISIBLE
            }
        }
    }
}

/*
 * Runs a timed multitouch manual test screen. On view creation it starts the test view model and
 * the timer, and shows the timer text in the status label. When elapsed time reaches zero or
 * below, it reveals either the content layout or the first button, depending on isAvailable. Each
 * button reports through finishManualTest, and a non-null resultLiveData value is handed back to
 * the activity as an OK result before the activity finishes.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtMultitouchTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.MultiTouchTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MultitouchTestFragment : Fragment(R.layout.multi_touch), ViewBindingHost {
    private val bindingDelegate = viewBinding(FragmentDtMultitouchTestBinding::bind)
    private val binding by bindingDelegate
    private val viewModel by viewModel<MultiTouchTestViewModel>()
    private val timerViewModel by viewModel<TimerViewModel>()

    private fun onClearClick(view: View) {
        // Sends no status, unlike the done and complete handlers, which both send
        // EXECUTION_COMPLETE.
        viewModel.finishManualTest(null)
    }

    private fun onCompleteClick(view: View) {
        viewModel.finishManualTest(ManualTestStatus.EXECUTION_COMPLETE)
    }

    private fun onDoneClick(view: View) {
        viewModel.finishManualTest(ManualTestStatus.EXECUTION_COMPLETE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the startTimer call in onViewCreated, so each created view starts and stops
        // the timer once.
        timerViewModel.stopTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe test result
        viewModel.resultLiveData.observe(viewLifecycleOwner){result ->
            if(result != null){
                // Null results are skipped, so only a real result closes the screen, carried under
                // the key multitouch_result.
                val resultIntent = Intent().apply {
                    putExtra("multitouch_result",result)
                }
                activity?.setResult(Activity.RESULT_OK,resultIntent)
                activity?.finish()
            }
        }
        //observe timer display update
        timerViewModel.displayText.observe(viewLifecycleOwner){text ->
            binding.statusText.text = text
        }

        // observe timer elapsed time
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on return,
            // and collectLatest drops handling of a stale value once a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                timerViewModel.elapsedTime.collectLatest{ time ->
                    if(time <= 0){
                        // This runs for every emitted value at or below zero, such as 0 or -5, not
                        // only the first.
                        if(viewModel.isAvailable()){
                            binding.contentLayout.visibility = View.VISIBLE
                        }else{
                            binding.firstButton.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        //setup Button Listeners
        binding.thirdButton.setOnClickListener{
            onDoneClick(it)
        }
        binding.secondButton.setOnClickListener{
            onClearClick(it)
        }
        binding.firstButton.setOnClickListener{
            onCompleteClick(it)
        }

        //start viewmodels & timer
        viewModel.startTest()
        // Started after observers are attached, so early timer emissions reach the view.
        timerViewModel.startTimer(10000L)

    }
}

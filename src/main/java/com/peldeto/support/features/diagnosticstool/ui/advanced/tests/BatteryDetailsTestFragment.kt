/*
 * Runs a battery test, shows its battery details and hands the outcome back to the previous screen
 * as the "fragment_test_result" fragment result. On view creation it starts the test and a timer,
 * and reveals alternativeButton or primaryButton when either finishes, depending on isAvailable().
 * Button clicks report a status to batteryViewModel, and each non-null resultLiveData value is
 * bundled, sent back and followed by a pop of the back stack. A back press sets canceled, so any
 * result sent afterwards also carries "battery_test_canceled".
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtBatteryDetailsTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BatteryDetailsTestFragment : Fragment(R.layout.fragment_dt_battery_details_test), ViewBindingHost {

    private val binding by viewBinding(FragmentDtBatteryDetailsTestBinding::bind)
    private val timerViewModel: TimerViewModel by viewModel()
    /**
     * Scoped to the advanced_tests navigation graph rather than this fragment, so this instance
     * lives as long as that graph's back stack entry.
     */
    private val batteryViewModel: BatteryTestViewModel by koinNavGraphViewModel(R.id.advanced_tests)

    /**
     * Stays null until back is pressed. The result observer checks it against true, so null and
     * false behave the same.
     */
    private var canceled: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle and enabled from the start, so it takes back presses
        // while the fragment is started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {

                // This is null when the "test_result" argument is missing or is not a
                // TestResult.Result.
                val results = arguments?.getSerializable("test_result") as? TestResult.Result
                canceled = true

                batteryViewModel.handleResult(results)

                // With no result argument, only the canceled flag is sent and the screen pops at
                // once. Otherwise this callback does not navigate, and any later resultLiveData
                // value is marked canceled.
                if (results == null) {
                    val bundle = Bundle()
                    bundle.putBoolean("battery_test_canceled", true)
                    setFragmentResult("fragment_test_result", bundle)
                    findNavController().popBackStack()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer that onViewCreated starts, so each view gets one start and one stop.
        timerViewModel.stopTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primaryButton.setOnClickListener {
            // Primary and tertiary report the same completed status, while secondary reports null.
            batteryViewModel.reportResult(ManualTestStatus.EXECUTION_COMPLETE)
        }

        binding.tertiaryButton.setOnClickListener {
            batteryViewModel.reportResult(ManualTestStatus.EXECUTION_COMPLETE)
        }

        binding.secondaryButton.setOnClickListener {
            batteryViewModel.reportResult(null)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle stops collecting below STARTED and restarts on return. Any
                // value at or below zero reveals a button.
                timerViewModel.elapsedTime.collectLatest {
                    if (it <= 0) {
                        if (batteryViewModel.isAvailable()) {
                            binding.alternativeButton.isVisible = true
                        } else {
                            binding.primaryButton.isVisible = true
                        }
                    }
                }
            }
        }

        batteryViewModel.resultLiveData.observe(
            viewLifecycleOwner,
        ) {
            // Null values are ignored. A non-null value is sent under "battery_test" and then the
            // screen pops.
            if (it != null) {
                val bundle = Bundle()
                bundle.putSerializable("battery_test", it)
                if (canceled == true) {
                    bundle.putBoolean("battery_test_canceled", true)
                }
                setFragmentResult("fragment_test_result", bundle)
                findNavController().popBackStack()
            }
        }

        batteryViewModel.interventionLiveData.observe(
            viewLifecycleOwner,
        ) {
            it?.let {
                binding.valueText4.text = it.status
                binding.labelText10.text = it.powerSource
                binding.labelText8.text = it.level
                binding.valueText2.text = it.scale
                binding.labelText6.text = it.health
                binding.labelText2.text = it.current
                binding.labelText4.text = it.voltage
                binding.valueText10.text = it.temperature
                binding.valueText8.text = it.technology
                binding.valueText6.text = it.chargeRate

                // isPresent is a Boolean, so it is shown as a yes or no string instead of raw
                // text.
                if (it.isPresent) {
                    binding.valueText11.setText(R.string.yes_text)
                } else {
                    binding.valueText11.setText(R.string.no_text)
                }
            }
        }

        // This callback reveals the same button as the timer reaching zero, so whichever happens
        // first shows it.
        batteryViewModel.executeBatteryTest {
            if (batteryViewModel.isAvailable()) {
                binding.alternativeButton.setVisibility(View.VISIBLE)
            } else {
                binding.primaryButton.setVisibility(View.VISIBLE)
            }
        }

        // The timer gets 3000 as its argument. The elapsedTime collector above reacts once the
        // value drops to zero or below.
        timerViewModel.startTimer(3000)
    }
}

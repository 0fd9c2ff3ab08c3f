/*
 * Runs a flashlight test and a vibration test, each in its own expandable morph view panel. The
 * view model's state flow decides which panel is expanded and each panel's completion result. A
 * panel's start button launches its test and reports the status back through the view model. A
 * second collector sends countdown ticks to the panel of the current test, and the footer back
 * button pops the navigation stack.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtOtherTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.OtherTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtherTestFragment : ToolbarFragment(
    R.layout.fragment_dt_other_test
) {

    private val binding by viewBinding(FragmentDtOtherTestBinding::bind)
    private val viewModel: OtherTestViewModel by viewModel()

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on return;
            // collectLatest cancels an unfinished handler when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state
                    .collectLatest { state ->
                        when (state.currentTest) {
                            Peripheral.Type.FLASH_LIGHT -> {
                                binding.morphViewOne.expand()
                                binding.morphViewTwo.collapse()
                            }

                            Peripheral.Type.VIBRATOR -> {
                                binding.morphViewOne.collapse()
                                binding.morphViewTwo.expand()
                            }

                            // NONE collapses both panels and reveals the footer; nothing in this
                            // collector hides the footer again, so it stays visible for the life
                            // of this view.
                            Peripheral.Type.NONE -> {
                                binding.morphViewOne.collapse()
                                binding.morphViewTwo.collapse()
                                binding.footerSection.root.visibility = View.VISIBLE
                            }

                            else -> {
                                binding.morphViewOne.expand()
                                binding.morphViewTwo.collapse()
                            }
                        }

                        // The results are applied on every emission after the expand and collapse
                        // step, whichever branch ran.
                        binding.morphViewOne.setComplete(state.flashResult)
                        binding.morphViewTwo.setComplete(state.vibrationResult)
                    }
            }
        }

        binding.footerSection.backButton.setOnClickListener(this::onBackClicked)

        binding.morphViewOne.setHmdMorphViewListener(object: HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                // The status passed to the callback is reported tagged as FLASH_LIGHT, so the view
                // model can attribute it to this panel.
                viewModel.executeFlashTest { status ->
                    viewModel.reportTestStatus(
                        Peripheral.Type.FLASH_LIGHT,
                        status
                    )
                }
            }

            override fun onCloseRequested() {
                // Closing the panel passes the panel's own type to setTestType; any resulting
                // change returns through the state collector above.
                viewModel.setTestType(Peripheral.Type.FLASH_LIGHT)
            }

        })


        binding.morphViewTwo.setHmdMorphViewListener(object: HmdMorphView.HmdMorphViewListener{
            override fun onStartButtonPressed() {
                viewModel.executeVibrationTest { status ->
                    viewModel.reportTestStatus(
                        Peripheral.Type.VIBRATOR,
                        status
                    )
                }
            }

            override fun onCloseRequested() {
                viewModel.setTestType(Peripheral.Type.VIBRATOR)
            }
        })

        // Forward countdown ticks to the morph view of the test that is running
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is not wrapped in repeatOnLifecycle, so it keeps receiving ticks
            // until the view lifecycle is destroyed.
            viewModel.remainingMillis.collect(object : FlowCollector<Long> {
                override suspend fun emit(value: Long) {
                    // Negative tick values are skipped before any panel is touched.
                    if (value < 0) return

                    // The target panel comes from the state value at tick time, so for example
                    // 3000 under VIBRATOR goes to morphViewTwo, while NONE shows nothing.
                    val currentType = viewModel.state.value.currentTest
                    when (currentType) {
                        Peripheral.Type.VIBRATOR -> binding.morphViewTwo.showCountdown(value, currentType)
                        Peripheral.Type.FLASH_LIGHT -> binding.morphViewOne.showCountdown(value, currentType)
                        else -> {}
                    }
                }
            })
        }
    }
}

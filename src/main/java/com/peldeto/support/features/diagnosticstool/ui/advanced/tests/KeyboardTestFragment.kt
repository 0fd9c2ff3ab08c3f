/*
 * Runs a manual test of the volume and power keys, showing the volume keys on morphViewTwo and the
 * power key on morphViewOne. While the view is started it collects the view model's keyboard
 * state, opens or closes the two panels by the current step and marks each key label as passed or
 * still to press. Close requests from a panel send a step back to the view model, which feeds the
 * next state into the same collector. Whenever an emitted state has all keys pressed,
 * EXECUTION_COMPLETE is reported. The system back gesture and the footer button both pop the
 * navigation stack.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtKeyboardTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.KeyboardTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel
import android.os.Bundle
import android.view.View

class KeyboardTestFragment : ToolbarFragment(R.layout.fragment_dt_keyboard_test) {

    private val binding by viewBinding(FragmentDtKeyboardTestBinding::bind)
    /**
     * Scoped to the advanced_nav_graph back-stack entry, so this state outlives the fragment while
     * that graph stays on the back stack.
     */
    private val viewModel: KeyboardTestViewModel by koinNavGraphViewModel(R.id.advanced_nav_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so bindings are not touched while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.keyboardState.collectLatest { state ->
                    when (state.currentKeyboardStep) {
                        // Step 0 opens only morphViewTwo and step 1 opens only morphViewOne; step
                        // 3 and any other value, such as 2, close both.
                        0 -> {
                            binding.morphViewTwo.expand()
                            binding.morphViewOne.collapse()
                        }
                        1 -> {
                            binding.morphViewTwo.collapse()
                            binding.morphViewOne.expand()
                        }
                        3 -> {
                            binding.morphViewTwo.collapse()
                            binding.morphViewOne.collapse()
                        }
                        else ->
                        {binding.morphViewTwo.collapse()
                            binding.morphViewOne.collapse()}
                    }

                    // Labels are rewritten on every emission, so a flag that turns back to false
                    // shows the press prompt again.
                    if (state.volumeUpPressed) {
                        binding.morphViewTwo.setFirstLabelPassed(R.string.volume_up)
                    } else {
                        binding.morphViewTwo.setFirstLabelFailed(R.string.press_volume_up)
                    }

                    if (state.volumeDownPressed) {
                        binding.morphViewTwo.setSecondLabelPassed(R.string.volume_down)
                    } else {
                        binding.morphViewTwo.setSecondLabelFailed(R.string.press_volume_down)
                    }

                    if (state.powerButtonPressed) {
                        binding.morphViewOne.setFirstLabelPassed(R.string.power_button)
                    } else {
                        binding.morphViewOne.setFirstLabelFailed(R.string.press_power_button)
                    }

                    if (state.areAllKeysPressed()) {
                        viewModel.reportResult(ManualTestStatus.EXECUTION_COMPLETE)
                    }
                }
            }
        }

        binding.footerSection.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.morphViewTwo.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onOpenRequested() {
                // No-op
            }

            // This panel's close request sets step 0; the collector then opens morphViewTwo and
            // closes morphViewOne.
            override fun onCloseRequested() {
                viewModel.setKeyboardStep(0)
            }
        })

        binding.morphViewOne.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onOpenRequested() {
                // No-op
            }

            // Setting step 1 opens morphViewOne and closes morphViewTwo on the next emission.
            override fun onCloseRequested() {
                viewModel.setKeyboardStep(1)
            }
        })

        // Statuses from the test run go through the same reportResult as the all-keys-pressed
        // path.
        viewModel.executeKeyboardTest { status ->
            viewModel.reportResult(status)
        }
    }
}

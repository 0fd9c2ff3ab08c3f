/*
 * Hosts three connectivity checks (NFC, FM radio and USB), each shown in its own morph view, with
 * one view expanded at a time. An activity-scoped view model holds the current test and each
 * test's result. The fragment collects that state, expands the matching view, starts its test and
 * shows the results. Morph view callbacks feed choices back through setCurrentTest, and every way
 * out of the screen calls reset before popping the back stack.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtConnectivityTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ConnectivityTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import device.AirplaneMode
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import snackbar.SnackbarBuilder

class ConnectivityTestFragment : ToolbarFragment(R.layout.fragment_dt_connectivity_test) {

    private val binding by viewBinding(FragmentDtConnectivityTestBinding::bind)
    /**
     * Koin's sharedViewModel scopes this to the activity, so its state outlives the fragment; this
     * is why every exit path calls reset first.
     */
    private val viewModel by sharedViewModel<ConnectivityTestViewModel>()

    private fun onToolbarNavigationClick() {
        viewModel.reset()
        findNavController().popBackStack()
    }

    private fun onCloseButtonClick() {
        viewModel.reset()
        findNavController().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed; it is enabled from the start and replaces the default back
        // handling.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.reset()
                    findNavController().popBackStack()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.toolbar.setNavigationOnClickListener { onToolbarNavigationClick() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return,
            // re-reading the state at that point.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the block for the previous state when a new one arrives,
                // and each emission runs the branch for the current test again, including its
                // execute call.
                viewModel.state.collectLatest { state ->
                    when (state.currentTest) {
                        // Each branch expands exactly one view and collapses the other two, so the
                        // expanded view always follows state.currentTest.
                        Peripheral.Type.NFC -> {
                            binding.morphView1.expand()
                            binding.morphView2.collapse()
                            binding.morphView3.collapse()
                            // Only the activity is passed here; the three callbacks are left
                            // empty.
                            viewModel.executeNfcTest(
                                { },
                                activity,
                                { },
                                { },
                            )
                        }
                        Peripheral.Type.FM -> {
                            binding.morphView1.collapse()
                            binding.morphView2.expand()
                            binding.morphView3.collapse()
                        }
                        Peripheral.Type.USB -> {
                            binding.morphView1.collapse()
                            binding.morphView2.collapse()
                            binding.morphView3.expand()
                            viewModel.executeUsbTest(
                                { },
                                {
                                    // The second callback's value is stored as the USB result,
                                    // which the setComplete call below then shows.
                                    viewModel.reportManualResult(
                                        Peripheral.Type.USB,
                                        it
                                    )
                                },
                                { },
                                {
                                    // The fourth callback receives the connection flag, for
                                    // example true shows the connected text with a check icon and
                                    // false shows disconnected with a red cancel icon.
                                    if (it) {
                                        binding.morphView3.labelFirst.setText(R.string.connected)
                                        binding.morphView3.labelFirstIcon.setImageResource(R.drawable.check)
                                    } else {
                                        binding.morphView3.labelFirst.setText(R.string.disconnected)
                                        binding.morphView3.labelFirstIcon.setImageResource(R.drawable.cancel_red)
                                    }
                                },
                            )
                        }
                        else -> {
                            // Any other test type falls back to the same layout as NFC, with the
                            // first view expanded.
                            binding.morphView1.expand()
                            binding.morphView2.collapse()
                            binding.morphView3.collapse()
                        }
                    }
                    // Runs after the when block, so all three results are refreshed on every
                    // emission whichever test is current.
                    binding.morphView1.setComplete(state.nfcResult)
                    binding.morphView2.setComplete(state.fmResult)
                    binding.morphView3.setComplete(state.usbResult)

                    binding.morphView3.setCustomerTestCompletedResultVisibility(state.usbResult)
                }
            }
        }

        binding.morphView1.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
            }

            // A close request on a view makes that view's own test the current one, which the
            // collector then expands.
            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.NFC)
            }
        })

        binding.morphView2.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.FM)
            }
        })

        binding.morphView3.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.USB)
            }
        })

        binding.morphView2.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
                // The radio test is refused while airplane mode is on: the snackbar asks the user
                // to turn it off and no test starts.
                if (AirplaneMode.isAirplanModeActive(context)) {
                    SnackbarBuilder.make(
                        requireView(),
                        getString(R.string.turn_airplane_mode_off)
                    ).show()
                    return
                }

                // The first callback's value is stored as the FM result.
                viewModel.executeRadioTest(
                    { viewModel.reportManualResult(Peripheral.Type.FM, it) },
                    {},
                )
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.FM)
            }
        })

        // The status back button follows the same reset-then-pop path as the toolbar and the
        // system back button.
        binding.status.backButton.setOnClickListener { onCloseButtonClick() }
    }
}

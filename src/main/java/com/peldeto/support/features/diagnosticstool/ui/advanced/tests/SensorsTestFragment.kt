/*
 * Runs a sensor diagnostics screen by collecting the view model's state while the view is started,
 * expanding the card for the current test, collapsing the rest and writing each test's result into
 * its card. The compass, accelerometer and gyroscope cards launch FullScreenActivity when the
 * device reports the matching hardware feature, and otherwise call the view model's execute method
 * directly. Results from that activity come back through resultLauncher into onSensorResult, which
 * passes them to the view model. The fingerprint, ALS and proximity tests are started from the
 * state handler when they become current, and their manual outcomes go to completeManualTest. A
 * close request on any of the six cards calls setCurrentTest with that card's type.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtSensorsTestBinding
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SensorsTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SensorsTestFragment : ToolbarFragment(R.layout.fragment_dt_sensors_test) {

    private val binding by viewBinding(FragmentDtSensorsTestBinding::bind)

    /**
     * The Koin viewModel delegate resolves SensorsTestViewModel lazily, on first access, and
     * scopes it to this fragment.
     */
    private val viewModel by viewModel<SensorsTestViewModel>()

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult to
     * run during fragment creation, before the fragment is created. All three hardware cards share
     * this one launcher, so the callback cannot tell which card launched it and instead checks
     * which result extras are present.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSensorResult(result) }

    /**
     * Pops the navigation back stack to return to the previous destination. The view argument is
     * not read.
     */
    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState:android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, not the fragment, so it stops when the view is
        // destroyed and no binding is touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled on STOP and runs again from the start on each START. lastTest
            // therefore goes back to null after every restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Keeps the previous emission's current test so the handler can tell a change of
                // test from a plain result update. Because it resets on restart, returning to the
                // screen while FINGERPRINT is current gives previousTest null and starts the
                // fingerprint test again.
                var lastTest: Peripheral.Type? = null
                viewModel.state.collectLatest { state ->
                    val previousTest = lastTest
                    lastTest = state.currentTest
                    // Each branch expands exactly one card. morphTwo is the compass, morphOne the
                    // G sensor, morphFour the gyroscope, morphThree the fingerprint, morphFive the
                    // ALS and morphSix the proximity card. NONE collapses all six, and any other
                    // type falls to the else branch, which expands the compass card.
                    when (state.currentTest) {
                        Peripheral.Type.E_COMPASS -> {
                            binding.morphTwo.expand()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()
                        }

                        Peripheral.Type.G_SENSOR -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.expand()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()
                        }

                        Peripheral.Type.GYROSCOPE -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.collapse()
                            binding.morphFour.expand()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()
                        }

                        Peripheral.Type.FINGERPRINT -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.expand()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()

                            // The fingerprint test is started from the state handler when
                            // FINGERPRINT becomes the current test.
                            if (previousTest != Peripheral.Type.FINGERPRINT) {
                                // Runs only when the test changes. For example, emissions
                                // FINGERPRINT then FINGERPRINT with a new result start the test
                                // once, on the first emission only. A completed manual check
                                // reports its status back through completeManualTest.
                                viewModel.executeFingerprintTest(
                                    onStart = {},
                                    onManualIntervention = { status ->
                                        viewModel.completeManualTest(
                                            Peripheral.Type.FINGERPRINT,
                                            status
                                        )
                                    },
                                    onFinished = {}
                                )
                            }
                        }

                        Peripheral.Type.ALS -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.expand()
                            binding.morphSix.collapse()

                            // Unlike the fingerprint branch, this has no previous-test guard, so
                            // executeALSSensorTest is called on every emission while ALS is the
                            // current test.
                            viewModel.executeALSSensorTest(
                                onStart = {},
                                onManualIntervention = { status ->
                                    viewModel.completeManualTest(
                                        Peripheral.Type.ALS,
                                        status
                                    )
                                },
                                onFinished = {}
                            )
                        }

                        Peripheral.Type.PROXIMITY -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.expand()

                            // Also unguarded, so executeProximitySensorTest runs on every emission
                            // while PROXIMITY is current. Its manual outcome is recorded under
                            // PROXIMITY.
                            viewModel.executeProximitySensorTest(
                                onStart = {},
                                onManualIntervention = { status ->
                                    viewModel.completeManualTest(Peripheral.Type.PROXIMITY, status)
                                },
                                onFinished = {}
                            )
                        }

                        Peripheral.Type.NONE -> {
                            binding.morphTwo.collapse()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()
                        }

                        else -> {
                            binding.morphTwo.expand()
                            binding.morphOne.collapse()
                            binding.morphFour.collapse()
                            binding.morphThree.collapse()
                            binding.morphFive.collapse()
                            binding.morphSix.collapse()
                        }
                    }
                    // Runs after the expand/collapse step on every emission, whichever branch was
                    // taken, so every card always shows the latest result, including collapsed
                    // cards.
                    binding.morphTwo.setComplete(state.compassResult)
                    binding.morphOne.setComplete(state.gSensorResult)
                    binding.morphFour.setComplete(state.gyroscopeResult)
                    binding.morphThree.setComplete(state.fingerPrintResult)
                    binding.morphFive.setComplete(state.lightsensorResult)
                    binding.morphSix.setComplete(state.proximitySensorResult)

                    // Configure customer state visibility for manual tests
                    binding.morphThree.setCustomerTestCompletedResultVisibility(state.fingerPrintResult)
                    binding.morphFive.setCustomerTestCompletedResultVisibility(state.lightsensorResult)
                    binding.morphSix.setCustomerTestCompletedResultVisibility(state.proximitySensorResult)

                    // If fingerprint result is UNTESTED, show retry button
                    if (state.fingerPrintResult == TestResult.Result.UNTESTED) {
                        // Only shows the button. Nothing in this handler hides it when the result
                        // later changes from UNTESTED.
                        binding.morphThree.showRetryButton()
                    }
                }
            }
        }
        // hasSystemFeature is called through activity?, so a fragment with no activity gives null,
        // which the == true check turns into false. That sends the press to executeCompassTest
        // instead of launching the activity.
        binding.morphTwo.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                val hasCompassSensor = activity?.packageManager
                    ?.hasSystemFeature("android.hardware.sensor.compass") == true

                if (hasCompassSensor) {
                    // Device has compass hardware
                    val intent = Intent(requireContext(), FullScreenActivity::class.java)
                    // Peripheral.Type is a Kotlin enum and therefore Serializable, so this uses
                    // the Serializable putExtra overload under the key "test_type".
                    intent.putExtra("test_type", Peripheral.Type.E_COMPASS)
                    resultLauncher.launch(intent)
                } else {
                    // Without the feature, the view model runs the test itself and no result comes
                    // back through onSensorResult.
                    viewModel.executeCompassTest()
                }
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.E_COMPASS)
            }
        })
        // Works the same way as the compass card, using the accelerometer feature, G_SENSOR and
        // executeAccelerometerTest.
        binding.morphOne.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                val hasAccelerometer = activity?.packageManager
                    ?.hasSystemFeature("android.hardware.sensor.accelerometer") == true

                if (hasAccelerometer) {
                    // Device has accelerometer hardware
                    val intent = Intent(requireContext(), FullScreenActivity::class.java)
                    intent.putExtra("test_type", Peripheral.Type.G_SENSOR)
                    resultLauncher.launch(intent)
                } else {

                    viewModel.executeAccelerometerTest()
                }
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.G_SENSOR)
            }
        })
        // Works the same way as the compass card, using the gyroscope feature, GYROSCOPE and
        // executeGyroscopeTest.
        binding.morphFour.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                val hasGyroscope = activity?.packageManager
                    ?.hasSystemFeature("android.hardware.sensor.gyroscope") == true

                if (hasGyroscope) {
                    // Device has gyroscope hardware
                    val intent = Intent(requireContext(), FullScreenActivity::class.java)
                    intent.putExtra("test_type", Peripheral.Type.GYROSCOPE)
                    resultLauncher.launch(intent)
                } else {
                    // No gyroscope hardware
                    viewModel.executeGyroscopeTest()
                }
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.GYROSCOPE)
            }
        })
        binding.morphThree.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                // The open-card button stays hidden while the run is in progress and is shown
                // again only in onFinished. If onFinished is never invoked, it stays hidden.
                binding.morphThree.openCardButton.visibility = View.GONE
                // resetTest is called before the execute call, so a retry starts from a reset
                // FINGERPRINT entry and not from the previous outcome.
                viewModel.resetTest(Peripheral.Type.FINGERPRINT)
                viewModel.executeFingerprintTest(
                    onStart = {},
                    onManualIntervention = { status ->
                        viewModel.completeManualTest(Peripheral.Type.FINGERPRINT, status)
                    },
                    onFinished = {
                        binding.morphThree.openCardButton.visibility = View.VISIBLE
                    }
                )
            }

            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.FINGERPRINT)
            }
        })
        binding.morphFive.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            // Left empty because the ALS test starts from the state handler when ALS becomes the
            // current test.
            override fun onStartButtonPressed() {
            }
            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.ALS)
            }
        })
        binding.morphSix.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            // Left empty because the proximity test, like ALS, starts from the state handler.
            override fun onStartButtonPressed() {
            }
            override fun onCloseRequested() {
                viewModel.setCurrentTest(Peripheral.Type.PROXIMITY)
            }
        })
        // The back button in the included panel pops the back stack through navigateBack.
        binding.panelInclude.backButton.setOnClickListener { view ->
            navigateBack(view)
        }

    }
    /**
     * The resultCode is not checked, only the extras. If data is null, every hasExtra check gives
     * null, which is not true, so nothing is updated. The three keys are checked separately, so
     * one returned Intent can update more than one result.
     */
    private fun onSensorResult(result: ActivityResult) {
        if (result.data?.hasExtra("compass_result") == true) {
            // The cast to the non-null TestResult.Result throws if the extra holds another type or
            // is null. The same applies to the two casts below.
            val compassResult = result.data?.getSerializableExtra("compass_result") as TestResult.Result
            viewModel.updateCompassResult(compassResult)
        }
        if (result.data?.hasExtra("g_sensor_result") == true) {
            val gSensorResult = result.data?.getSerializableExtra("g_sensor_result") as TestResult.Result
            viewModel.updateAccelerometerResult(gSensorResult)
        }
        if (result.data?.hasExtra("gyroscope_result") == true) {
            val gyroscopeResult = result.data?.getSerializableExtra("gyroscope_result") as TestResult.Result
            viewModel.updateGyroscopeResult(gyroscopeResult)
        }
    }
}

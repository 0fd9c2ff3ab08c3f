/*
 * Drives a four-card audio diagnostic screen. Each card's start button launches one speaker,
 * receiver or loopback test on AudioTestViewModel, and its close request makes that card's test
 * the current one. A state collector expands the card that matches the current test and copies
 * each test's result onto its card. The two loopback tests also start a TimerViewModel timer, and
 * a second collector passes its elapsed time to the active loopback card and reports completion.
 * Both collectors run only while the view is at least STARTED, and while the timer is running no
 * card can change the current test.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.Peripheral.Type.HEADSET_LOOPBACK
import com.peldeto.app.diagnostic.model.Peripheral.Type.MIC_HEADSET_LOOPBACK
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtAudioTestBinding
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.AudioTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder
import permissions.AudioPermissions
import java.util.concurrent.TimeUnit

/**
 * Binds four morph cards to test types: morphFourth is the speaker, morphThird the receiver,
 * morphFirst the headset loopback and morphSecond the mic headset loopback.
 */
class AudioTestFragment : ToolbarFragment(R.layout.fragment_dt_audio_test) {
    private val binding by viewBinding(FragmentDtAudioTestBinding::bind)
    private val audioTestViewModel by viewModel<AudioTestViewModel>()
    /**
     * Shared by both loopback cards, and whether it is running decides if any card may change the
     * current test.
     */
    private val timerViewModel by viewModel<TimerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and begins again when it
            // returns to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                audioTestViewModel.state.collectLatest {
                    // Each emission expands exactly one card. Any type other than the three
                    // listed, SPEAKER included, falls through to the speaker card.
                    when (it.currentTest) {
                        Peripheral.Type.RECEIVER -> {
                            binding.morphFourth.collapse()
                            binding.morphThird.expand()
                            binding.morphFirst.collapse()
                            binding.morphSecond.collapse()
                        }

                        Peripheral.Type.HEADSET_LOOPBACK -> {
                            binding.morphFourth.collapse()
                            binding.morphThird.collapse()
                            binding.morphFirst.expand()
                            binding.morphSecond.collapse()
                        }

                        Peripheral.Type.MIC_HEADSET_LOOPBACK -> {
                            binding.morphFourth.collapse()
                            binding.morphThird.collapse()
                            binding.morphFirst.collapse()
                            binding.morphSecond.expand()
                        }

                        else -> {
                            binding.morphFourth.expand()
                            binding.morphThird.collapse()
                            binding.morphFirst.collapse()
                            binding.morphSecond.collapse()
                        }
                    }

                    // Results are applied to all four cards on every emission, whichever card is
                    // expanded.
                    binding.morphFourth.setComplete(it.speakerTestResult)
                    binding.morphThird.setComplete(it.receiverTestResult)
                    binding.morphFirst.setComplete(it.headsetLoopbackResult)
                    binding.morphSecond.setComplete(it.micHeadsetLoopbackResult)
                }
            }
        }

        // Leaves the screen by popping the navigation back stack, without touching either view
        // model.
        binding.progressSection.backButton.setOnClickListener { findNavController().popBackStack() }

        binding.morphFourth.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
                // The first callback relabels this card's button with the continue text. The
                // second forwards whatever status the test yields to reportStatus under SPEAKER.
                audioTestViewModel.startSpeakerTest({
                    binding.morphFourth.getOpenCardButton().text = getString(R.string.cont_btn_text)
                }, {
                    audioTestViewModel.reportStatus(Peripheral.Type.SPEAKER, it)
                })
            }

            override fun onCloseRequested() {
                // Ignored while a loopback countdown runs, so the elapsed-time collector keeps
                // sending ticks to the card that started it.
                if (timerViewModel.isRunning()) {
                    return
                }
                audioTestViewModel.setCurrentTest(Peripheral.Type.SPEAKER)
            }

        })
        binding.morphThird.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
                // Same callback shape as the speaker card, reporting under RECEIVER.
                audioTestViewModel.startReceiverTest({
                    binding.morphThird.getOpenCardButton().text = getString(R.string.cont_btn_text)
                }, {
                    audioTestViewModel.reportStatus(Peripheral.Type.RECEIVER, it)
                })
            }

            override fun onCloseRequested() {
                if (timerViewModel.isRunning()) {
                    return
                }

                audioTestViewModel.setCurrentTest(Peripheral.Type.RECEIVER)
            }
        })
        binding.morphFirst.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
                // Without audio permission the test is not started and only a snackbar with the
                // permission message is shown.
                if (!AudioPermissions.hasPermission(context)) {
                    SnackbarBuilder.make(
                        requireView(),
                        getString(R.string.permission_required_toast)
                    ).show()
                    return
                }

                // Takes three callbacks in order. The first starts the timer with 60000, 1000 and
                // true, the second stops it, and the trailing one reports the status under
                // HEADSET_LOOPBACK.
                audioTestViewModel.startHeadsetLoopbackTest({
                    timerViewModel.startTimer(
                        60000L,
                        1000L,
                        true
                    )
                }, {
                    timerViewModel.stopTimer()
                }) {
                    audioTestViewModel.reportStatus(HEADSET_LOOPBACK, it)
                }
            }

            override fun onCloseRequested() {
                if (timerViewModel.isRunning()) {
                    return
                }

                audioTestViewModel.setCurrentTest(HEADSET_LOOPBACK)
            }
        })
        binding.morphSecond.setHmdMorphViewListener(object : HmdMorphView.HmdMorphListener {
            override fun onStartButtonPressed() {
                // Same permission gate as the headset loopback card.
                if (!AudioPermissions.hasPermission(context)) {
                    SnackbarBuilder.make(
                        requireView(),
                        getString(R.string.permission_required_toast)
                    ).show()
                    return
                }

                // Mirrors the headset loopback start, reporting under MIC_HEADSET_LOOPBACK
                // instead.
                audioTestViewModel.startMicHeadsetLoopbackTest({
                    timerViewModel.startTimer(
                        60000L,
                        1000L,
                        true
                    )
                }, {
                    timerViewModel.stopTimer()
                }) {
                    audioTestViewModel.reportStatus(MIC_HEADSET_LOOPBACK, it)
                }
            }

            override fun onCloseRequested() {
                if (timerViewModel.isRunning()) {
                    return
                }
                audioTestViewModel.setCurrentTest(MIC_HEADSET_LOOPBACK)
            }
        })


        // Reads the current test on each tick instead of capturing it once, so ticks go to
        // whichever loopback test is current. Speaker, receiver and all other types drop the tick.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                timerViewModel.elapsedTime.collectLatest {
                    // Loopback tests are reported complete once ten seconds have elapsed
                    when (val activeSession = audioTestViewModel.getCurrentTest()) {
                        MIC_HEADSET_LOOPBACK -> {
                            // Hands the raw millisecond value and the test type to the card before
                            // the completion check.
                            binding.morphSecond.showCountdown(it, activeSession)
                            // toSeconds truncates, so 9999 ms gives 9 and nothing is reported,
                            // while 10000 ms gives 10 and triggers the report. Every later tick
                            // also passes the check.
                            val elapsedTime = TimeUnit.MILLISECONDS.toSeconds(it)
                            if (elapsedTime >= 10L) {
                                audioTestViewModel.reportStatus(
                                    MIC_HEADSET_LOOPBACK,
                                    ManualTestStatus.EXECUTION_COMPLETE
                                )
                            }
                        }

                        HEADSET_LOOPBACK -> {
                            binding.morphFirst.showCountdown(it, activeSession)
                            val elapsedTime = TimeUnit.MILLISECONDS.toSeconds(it)
                            // Same ten-second threshold and truncation as the mic headset loopback
                            // branch.
                            if (elapsedTime >= 10L) {
                                audioTestViewModel.reportStatus(
                                    HEADSET_LOOPBACK,
                                    ManualTestStatus.EXECUTION_COMPLETE
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }


}

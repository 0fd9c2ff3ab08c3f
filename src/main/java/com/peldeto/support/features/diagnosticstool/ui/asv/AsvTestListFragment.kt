package com.peldeto.support.features.diagnosticstool.ui.asv

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentAsvTestListBinding
import com.peldeto.support.databinding.ViewAsvTestListAutomatedBinding
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.AudioTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.BatteryTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.CameraTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ConnectivityTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.KeyboardTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.OtherTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.SensorsTestViewModel
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.TimerViewModel
import com.peldeto.support.features.diagnosticstool.ui.asv.viewmodel.AsvTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The technician run: 9 automated cards run one after another from the start button, then 23
 * manual cards, each started from its own card. The header counts the recorded results of 32.
 */
class AsvTestListFragment : ToolbarFragment(R.layout.fragment_asv_test_list) {

    val binding by viewBinding(FragmentAsvTestListBinding::bind)
    val automatedTestCards by viewBinding(ViewAsvTestListAutomatedBinding::bind)

    val asvViewModel: AsvTestViewModel by viewModel()
    private val keyboardViewModel: KeyboardTestViewModel by viewModel()
    private val cameraViewModel: CameraTestViewModel by viewModel()
    private val otherViewModel: OtherTestViewModel by viewModel()
    private val sensorsViewModel: SensorsTestViewModel by viewModel()
    private val audioViewModel: AudioTestViewModel by viewModel()
    private val timerViewModel: TimerViewModel by viewModel()
    private val connectivityViewModel: ConnectivityTestViewModel by sharedViewModel()

    /**
     * Shared with the battery screen this run opens, which sits in the same advanced_tests graph.
     */
    private val batteryViewModel: BatteryTestViewModel by koinNavGraphViewModel(R.id.advanced_tests)

    /**
     * True from the start button until Bluetooth, the last automated test, has its result.
     */
    private var automatedRunOn = false

    /**
     * The automated test started last, so a manual card made current meanwhile does not reset the run.
     */
    private var lastAutomatedTest: Peripheral.Type? = null

    /**
     * Results of the full-screen tests, under the extra each of them answers with.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            mapOf(
                "pixel_color_result" to Peripheral.Type.PIXEL_COLOR,
                "multitouch_result" to Peripheral.Type.MULTI_TOUCH,
                "touch_lens_result" to Peripheral.Type.TOUCH_LENS,
                "compass_result" to Peripheral.Type.E_COMPASS,
                "g_sensor_result" to Peripheral.Type.G_SENSOR,
                "gyroscope_result" to Peripheral.Type.GYROSCOPE,
            ).forEach { (key, type) ->
                (data.getSerializableExtra(key) as? TestResult.Result)?.let { asvViewModel.recordResult(type, it) }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The battery and brightness screens answer here when they pop back.
        setFragmentResultListener("fragment_test_result") { _, bundle ->
            (bundle.getSerializable("battery_test") as? TestResult.Result)?.let {
                asvViewModel.recordResult(Peripheral.Type.BATTERY, it)
            }
            (bundle.getSerializable("brightness_result") as? TestResult.Result)?.let {
                asvViewModel.recordResult(Peripheral.Type.BRIGHTNESS, it)
            }
            clearFragmentResult("fragment_test_result")
        }
        cameraViewModel.initMainCameraTest(this) { result ->
            cameraViewModel.finishTest(Peripheral.Type.MAIN_CAMERA, result)
        }
        cameraViewModel.initSelfieCameraTest(this) { result ->
            cameraViewModel.finishTest(Peripheral.Type.SELFIE_CAMERA, result)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels an unfinished pass when a newer state arrives. Each pass
                // pushes every result to its card, so every card always matches one single state.
                launch {
                    asvViewModel.state.collectLatest { testState ->
                        automatedTestCards.apply {
                            sim1Card.setComplete(testState.sim1TestResult)
                            sim2Card.setComplete(testState.sim2TestResult)
                            ramStorageCard.setComplete(testState.ramTestResult)
                            sdCard.setComplete(testState.sdCardTestResult)
                            clockCard.setComplete(testState.clockTestResult)
                            cpuCard.setComplete(testState.cpuTestResult)
                            gpsCard.setComplete(testState.gpsTestResult)
                            wifiCard.setComplete(testState.wifiTestResult)
                            bluetoothCard.setComplete(testState.bluetoothTestResult)
                        }
                        binding.apply {
                            batteryTestCard.setComplete(testState.batteryTestResult)
                            keyboardTestCard.setComplete(testState.keyboardTestResult)
                            brightnessLevelTestCard.setComplete(testState.screenBrightnessTestResult)
                            pixelColorTestCard.setComplete(testState.pixelColorsTestResult)
                            multiTouchTestCard.setComplete(testState.multitouchTestResult)
                            mainCameraTestCard.setComplete(testState.mainCameraTestResult)
                            selfieCameraTestCard.setComplete(testState.selfieCameraTestResult)
                            touchToLensTestCard.setComplete(testState.touchLensTestResult)
                            loudspeakerTestCard.setComplete(testState.speakerTestResult)
                            earpieceTestCard.setComplete(testState.receiverTestResult)
                            wiredHeadsetTestCard.setComplete(testState.headphonesTestResult)
                            micHeadphonesCard.setComplete(testState.micHeadphonesTestResult)
                            compassTestCard.setComplete(testState.compassTestResult)
                            gSensorTestCard.setComplete(testState.gSensorTestResult)
                            gyroscopeTestCard.setComplete(testState.gyroscopeTestResult)
                            fingerprintTestCard.setComplete(testState.fingerprintTestResult)
                            alsTestCard.setComplete(testState.alsTestResult)
                            proximityTestCard.setComplete(testState.proximityTestResult)
                            nfcTestCard.setComplete(testState.nfcTestResult)
                            radioTestCard.setComplete(testState.radioTestResult)
                            usbTestCard.setComplete(testState.usbTestResult)
                            flashTestCard.setComplete(testState.flashTestResult)
                            vibrationTestCard.setComplete(testState.vibrationTestResult)
                        }
                        // Runs once per state, after every card holds its new result.
                        refreshCards()
                    }
                }
                launch {
                    keyboardViewModel.keyboardState.collectLatest { keypadTestState ->
                        binding.keyboardTestCard.setKeyboardState(keypadTestState)
                        // This fires again on every emission while all keys stay pressed.
                        if (keypadTestState.areAllKeysPressed()) {
                            binding.keyboardTestCard.onStartButtonPressed()
                        }
                    }
                }
                launch {
                    // collectLatest cancels the handling of a tick that is still running when the
                    // next tick arrives.
                    timerViewModel.elapsedTime.collectLatest { timer ->
                        val timerId = asvViewModel.getCurrentTest()
                        when (timerId) {
                            Peripheral.Type.MIC_HEADSET_LOOPBACK -> {
                                binding.micHeadphonesCard.record(timer, timerId)
                                // Timer ticks are in milliseconds; the test ends after 10 seconds
                                if (TimeUnit.MILLISECONDS.toSeconds(timer) >= 10L) {
                                    binding.micHeadphonesCard.finish()
                                }
                            }
                            Peripheral.Type.HEADSET_LOOPBACK -> {
                                binding.wiredHeadsetTestCard.record(timer, timerId)
                                if (TimeUnit.MILLISECONDS.toSeconds(timer) >= 10L) {
                                    binding.wiredHeadsetTestCard.finish()
                                }
                            }
                            else -> Unit
                        }
                    }
                }
                launch {
                    otherViewModel.remainingMillis.collect { progress ->
                        // Negative progress values are ignored
                        if (progress >= 0L) {
                            // The current test is read at each emission, so progress goes to
                            // whichever test is current then.
                            val testState = asvViewModel.state.value
                            // Only vibration and flash show progress; values for other tests are
                            // dropped.
                            when (testState.currentTest) {
                                Peripheral.Type.VIBRATOR -> binding.vibrationTestCard.onUpdateProgress(progress, testState.currentTest)
                                Peripheral.Type.FLASH_LIGHT -> binding.flashTestCard.onUpdateProgress(progress, testState.currentTest)
                                else -> return@collect
                            }
                        }
                    }
                }
            }
        }

        // Posted after the count, so the header counts every recorded result; each one also moves
        // a running automated run on to its next card.
        asvViewModel.resultLiveData.observe(viewLifecycleOwner) {
            showCount()
            if (!automatedRunOn) return@observe
            val types = automatedCards().keys.toList()
            val next = types.getOrNull(types.indexOf(lastAutomatedTest) + 1)
            if (next == null) automatedRunOn = false else runAutomatedTest(next)
        }
        binding.actionButton.setOnClickListener {
            automatedRunOn = true
            runAutomatedTest(Peripheral.Type.SIM1)
        }
        automatedCards().forEach { (type, card) ->
            card.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
                override fun onStartButtonPressed() = runAutomatedTest(type)
                override fun onCloseRequested() = asvViewModel.setCurrentTest(type)
            })
        }

        binding.batteryTestCard.runs(Peripheral.Type.BATTERY, {
            batteryViewModel.reset()
            findNavController().navigate(
                R.id.action_asvTestListFragment_to_asvBatteryFragment,
                bundleOf("test_result" to asvViewModel.state.value.batteryTestResult)
            )
        }) { batteryViewModel.reportResult(it) }
        binding.keyboardTestCard.runs(Peripheral.Type.KEYBOARD, {
            keyboardViewModel.executeKeyboardTest {
                binding.keyboardTestCard.showManualIntervention()
            }
        }) { keyboardViewModel.reportResult(it) }
        binding.brightnessLevelTestCard.runs(Peripheral.Type.BRIGHTNESS, {
            findNavController().navigate(
                R.id.action_asvTestListFragment_to_asvBrightnessFragment,
                bundleOf("test_result" to asvViewModel.state.value.screenBrightnessTestResult)
            )
        }) {}
        binding.pixelColorTestCard.runs(Peripheral.Type.PIXEL_COLOR, {
            openFullScreenTest(Peripheral.Type.PIXEL_COLOR, asvViewModel.state.value.pixelColorsTestResult)
        }) {}
        binding.multiTouchTestCard.runs(Peripheral.Type.MULTI_TOUCH, {
            openFullScreenTest(Peripheral.Type.MULTI_TOUCH, asvViewModel.state.value.multitouchTestResult)
        }) {}
        binding.touchToLensTestCard.runs(Peripheral.Type.TOUCH_LENS, {
            openFullScreenTest(Peripheral.Type.TOUCH_LENS, asvViewModel.state.value.touchLensTestResult)
        }) {}
        binding.mainCameraTestCard.runs(Peripheral.Type.MAIN_CAMERA, {
            cameraViewModel.mainCameraTest?.startTest()
        }) { cameraViewModel.finishTest(Peripheral.Type.MAIN_CAMERA, it) }
        binding.selfieCameraTestCard.runs(Peripheral.Type.SELFIE_CAMERA, {
            cameraViewModel.selfieCameraTest?.startTest()
        }) { cameraViewModel.finishTest(Peripheral.Type.SELFIE_CAMERA, it) }
        binding.loudspeakerTestCard.runs(Peripheral.Type.SPEAKER, {
            audioViewModel.startSpeakerTest({
                // Marks the speaker row busy until the test waits for the tester.
                binding.loudspeakerTestCard.setTestInProgress(Peripheral.Type.SPEAKER)
            }, {
                binding.loudspeakerTestCard.clearTestInProgress()
            })
        }) { audioViewModel.reportStatus(Peripheral.Type.SPEAKER, it) }
        binding.earpieceTestCard.runs(Peripheral.Type.RECEIVER, {
            audioViewModel.startReceiverTest({
                binding.earpieceTestCard.setTestInProgress(Peripheral.Type.RECEIVER)
            }, {
                binding.earpieceTestCard.clearTestInProgress()
            })
        }) { audioViewModel.reportStatus(Peripheral.Type.RECEIVER, it) }
        binding.wiredHeadsetTestCard.runs(Peripheral.Type.HEADSET_LOOPBACK, {
            audioViewModel.startHeadsetLoopbackTest({
                // 60 s countdown ticking every second
                timerViewModel.startTimer(60_000L, 1000L, true)
            }, {
                timerViewModel.stopTimer()
            }) {
                binding.wiredHeadsetTestCard.clearTestInProgress()
            }
        }) { audioViewModel.reportStatus(Peripheral.Type.HEADSET_LOOPBACK, it) }
        binding.micHeadphonesCard.runs(Peripheral.Type.MIC_HEADSET_LOOPBACK, {
            audioViewModel.startMicHeadsetLoopbackTest({
                timerViewModel.startTimer(60_000L, 1000L, true)
            }, {
                timerViewModel.stopTimer()
            }) {
                binding.micHeadphonesCard.clearTestInProgress()
            }
        }) { audioViewModel.reportStatus(Peripheral.Type.MIC_HEADSET_LOOPBACK, it) }
        binding.compassTestCard.runs(Peripheral.Type.E_COMPASS, {
            if (hasFeature("android.hardware.sensor.compass")) {
                openFullScreenTest(Peripheral.Type.E_COMPASS, asvViewModel.state.value.compassTestResult)
            } else {
                asvViewModel.skipECompassTest()
            }
        }) {}
        binding.gSensorTestCard.runs(Peripheral.Type.G_SENSOR, {
            if (hasFeature("android.hardware.sensor.accelerometer")) {
                openFullScreenTest(Peripheral.Type.G_SENSOR, asvViewModel.state.value.gSensorTestResult)
            } else {
                asvViewModel.skipGSensorTest()
            }
        }) {}
        binding.gyroscopeTestCard.runs(Peripheral.Type.GYROSCOPE, {
            if (hasFeature("android.hardware.sensor.gyroscope")) {
                openFullScreenTest(Peripheral.Type.GYROSCOPE, asvViewModel.state.value.gyroscopeTestResult)
            } else {
                asvViewModel.skipGyroscopeTest()
            }
        }) {}
        binding.fingerprintTestCard.runs(Peripheral.Type.FINGERPRINT, {
            sensorsViewModel.executeFingerprintTest({ binding.fingerprintTestCard.startTest() }, {
                binding.fingerprintTestCard.clearTestInProgress()
            }) { binding.fingerprintTestCard.onTestResult(it) }
        }) { sensorsViewModel.completeManualTest(Peripheral.Type.FINGERPRINT, it) }
        binding.alsTestCard.runs(Peripheral.Type.ALS, {
            sensorsViewModel.executeALSSensorTest({ binding.alsTestCard.startTest() }, {
                binding.alsTestCard.clearTestInProgress()
            }) { binding.alsTestCard.onTestResult(it) }
        }) { sensorsViewModel.completeManualTest(Peripheral.Type.ALS, it) }
        binding.proximityTestCard.runs(Peripheral.Type.PROXIMITY, {
            sensorsViewModel.executeProximitySensorTest({ binding.proximityTestCard.startTest() }, {
                binding.proximityTestCard.clearTestInProgress()
            }) { binding.proximityTestCard.onTestResult(it) }
        }) { sensorsViewModel.completeManualTest(Peripheral.Type.PROXIMITY, it) }
        binding.nfcTestCard.runs(Peripheral.Type.NFC, {
            connectivityViewModel.executeNfcTest({ binding.nfcTestCard.startTest() }, activity, {
                binding.nfcTestCard.clearTestInProgress()
            }) { binding.nfcTestCard.onTestResult(it) }
        }) { connectivityViewModel.reportManualResult(Peripheral.Type.NFC, it) }
        // The radio records its own PASS or NOT_APPLICABLE, so its confirmation records nothing.
        binding.radioTestCard.runs(Peripheral.Type.FM, {
            connectivityViewModel.executeRadioTest({
                // The status value is ignored; every call re-arms the radio card.
                binding.radioTestCard.onStartButtonPressed()
            }) { result ->
                // The card always sees the result first. Only NOT_APPLICABLE and PASS are stored
                // for FM; any other result re-arms the card.
                binding.radioTestCard.onTestResult(result)
                when (result) {
                    TestResult.Result.NOT_APPLICABLE -> asvViewModel.recordResult(Peripheral.Type.FM, TestResult.Result.NOT_APPLICABLE)
                    TestResult.Result.PASS -> asvViewModel.recordResult(Peripheral.Type.FM, TestResult.Result.PASS)
                    else -> binding.radioTestCard.onStartButtonPressed()
                }
            }
        }, records = false) { connectivityViewModel.reportManualResult(Peripheral.Type.FM, it) }
        binding.usbTestCard.runs(Peripheral.Type.USB, {
            connectivityViewModel.executeUsbTest({ binding.usbTestCard.startTest() }, {
                binding.usbTestCard.clearTestInProgress()
            }, { binding.usbTestCard.onTestResult(it) }) {}
        }) { connectivityViewModel.reportManualResult(Peripheral.Type.USB, it) }
        binding.flashTestCard.runs(Peripheral.Type.FLASH_LIGHT, {
            // The status value is ignored; every call re-arms the flash card.
            otherViewModel.executeFlashTest { binding.flashTestCard.onStartButtonPressed() }
        }) { otherViewModel.reportTestStatus(Peripheral.Type.FLASH_LIGHT, it) }
        binding.vibrationTestCard.runs(Peripheral.Type.VIBRATOR, {
            // The status value is ignored; every call re-arms the vibration card.
            otherViewModel.executeVibrationTest { binding.vibrationTestCard.onStartButtonPressed() }
        }) { otherViewModel.reportTestStatus(Peripheral.Type.VIBRATOR, it) }
    }

    private fun automatedCards() = automatedTestCards.run {
        linkedMapOf(
            Peripheral.Type.SIM1 to sim1Card,
            Peripheral.Type.SIM2 to sim2Card,
            Peripheral.Type.RAM_AND_STORAGE to ramStorageCard,
            Peripheral.Type.EXTENDED_SD_CARD to sdCard,
            Peripheral.Type.CPU to cpuCard,
            Peripheral.Type.REAL_TIME_CLOCK to clockCard,
            Peripheral.Type.GPS to gpsCard,
            Peripheral.Type.WI_FI to wifiCard,
            Peripheral.Type.BLUETOOTH to bluetoothCard,
        )
    }

    private fun manualCards() = binding.run {
        linkedMapOf(
            Peripheral.Type.BATTERY to batteryTestCard,
            Peripheral.Type.KEYBOARD to keyboardTestCard,
            Peripheral.Type.BRIGHTNESS to brightnessLevelTestCard,
            Peripheral.Type.PIXEL_COLOR to pixelColorTestCard,
            Peripheral.Type.MULTI_TOUCH to multiTouchTestCard,
            Peripheral.Type.MAIN_CAMERA to mainCameraTestCard,
            Peripheral.Type.SELFIE_CAMERA to selfieCameraTestCard,
            Peripheral.Type.TOUCH_LENS to touchToLensTestCard,
            Peripheral.Type.SPEAKER to loudspeakerTestCard,
            Peripheral.Type.RECEIVER to earpieceTestCard,
            Peripheral.Type.HEADSET_LOOPBACK to wiredHeadsetTestCard,
            Peripheral.Type.MIC_HEADSET_LOOPBACK to micHeadphonesCard,
            Peripheral.Type.E_COMPASS to compassTestCard,
            Peripheral.Type.G_SENSOR to gSensorTestCard,
            Peripheral.Type.GYROSCOPE to gyroscopeTestCard,
            Peripheral.Type.FINGERPRINT to fingerprintTestCard,
            Peripheral.Type.ALS to alsTestCard,
            Peripheral.Type.PROXIMITY to proximityTestCard,
            Peripheral.Type.NFC to nfcTestCard,
            Peripheral.Type.FM to radioTestCard,
            Peripheral.Type.USB to usbTestCard,
            Peripheral.Type.FLASH_LIGHT to flashTestCard,
            Peripheral.Type.VIBRATOR to vibrationTestCard,
        )
    }

    private fun runAutomatedTest(type: Peripheral.Type) {
        lastAutomatedTest = type
        asvViewModel.setCurrentTest(type)
        asvViewModel.runTest(type) { automatedCards()[type]?.startTest() }
    }

    /**
     * The current test's card is open, the others closed; the header counts the results of 32.
     */
    private fun refreshCards() {
        val current = asvViewModel.getCurrentTest()
        (automatedCards() + manualCards()).forEach { (type, card) ->
            if (type == current) card.expand() else card.collapse()
        }
        showCount()
    }

    private fun showCount() {
        binding.topHeader.title.text =
            getString(R.string.diagnostitcs_test_percentage, asvViewModel.completedCount, 32)
    }

    /**
     * The card's button starts the test; its manual intervention panel ends it with the tester's
     * verdict (pass or fail), which is recorded unless the test records its own.
     */
    private fun HmdMorphView.runs(
        type: Peripheral.Type,
        start: () -> Unit,
        records: Boolean = true,
        report: (ManualTestStatus?) -> Unit,
    ) {
        setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onStartButtonPressed() {
                asvViewModel.setCurrentTest(type)
                start()
            }

            override fun onCloseRequested() = asvViewModel.setCurrentTest(type)
        })
        setOnManualInterventionListener(object : HmdMorphView.ManualInterventionListener {
            override fun onStart() = start()

            override fun onStop() {
                report(null)
                if (records) asvViewModel.recordResult(type, TestResult.Result.FAIL)
            }

            override fun onComplete() {
                report(ManualTestStatus.EXECUTION_COMPLETE)
                if (records) asvViewModel.recordResult(type, TestResult.Result.PASS)
            }
        })
    }

    private fun hasFeature(feature: String) =
        activity?.packageManager?.hasSystemFeature(feature) == true

    private fun openFullScreenTest(type: Peripheral.Type, result: TestResult.Result?) {
        // requireContext throws IllegalStateException if the fragment is detached.
        val intent = Intent(requireContext(), FullScreenActivity::class.java).apply {
            putExtra("test_type", type)
            putExtra("test_result", result)
        }
        resultLauncher.launch(intent)
    }
}

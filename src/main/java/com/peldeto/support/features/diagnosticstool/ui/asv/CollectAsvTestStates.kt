package com.peldeto.support.features.diagnosticstool.ui.asv

import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest cancels an unfinished pass when a newer state arrives. Each pass pushes every
 * result to its card, so every card always matches one single state.
 */
suspend fun AsvTestListFragment.collectAsvTestStates() =
    asvViewModel.testState.collectLatest { testState ->
        automatedTestCards.apply {
            sim1Card.setComplete(testState.sim1TestResult)
            sim2Card.setComplete(testState.sim2TestResult)
            ramCard.setComplete(testState.ramTestResult)
            sdCardCard.setComplete(testState.sdCardTestResult)
            clockCard.setComplete(testState.clockTestResult)
            cpuCard.setComplete(testState.cpuTestResult)
            gpsCard.setComplete(testState.gpsTestResult)
            wifiCard.setComplete(testState.wifiTestResult)
            bluetoothCard.setComplete(testState.bluetoothTestResult)
        }
        // Manual test cards live on the binding, while automated ones are grouped in
        // automatedTestCards. Both groups must be set before the refresh.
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

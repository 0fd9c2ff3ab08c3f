package com.peldeto.support.features.diagnosticstool.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Each entry carries a label string, a description string and an icon drawable resource, in that
 * argument order.
 */
enum class ManualPeripheralDataType(
    @StringRes val label: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int
) {
    BATTERY(2131951956, 2131951953, 2131231012),
    KEYBOARD(2131952006, 2131952005, 2131231054),
    DISPLAY(2131951993, 2131951992, 2131231035),
    CAMERA(2131951966, 2131951965, 2131231013),
    AUDIO(2131951942, 2131951941, 2131231111),
    SENSORS(2131952049, 2131952048, 2131231064),
    CONNECTIVITY(2131951982, 2131951981, 2131231114),
    OTHERS(2131952023, 2131952022, 2131231097)
}

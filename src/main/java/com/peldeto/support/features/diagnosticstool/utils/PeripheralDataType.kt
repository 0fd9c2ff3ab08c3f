package com.peldeto.support.features.diagnosticstool.utils

import androidx.annotation.StringRes

/**
 * Each entry carries a label and a description string resource. SIM1 and SIM2 share the same
 * description.
 */
enum class PeripheralDataType(
    @StringRes val label: Int, @StringRes val description: Int
) {
    SIM1(2131952514, 2131952520),
    SIM2(2131952516, 2131952520),
    RAM_AND_STORAGE(
        2131952472,
        2131952473
    ),
    EXTENDED_SD_CARD(
        2131952325,
        2131952327
    ),
    CPU(2131952281, 2131952286),
    REAL_TIME_CLOCK(
        2131952476,
        2131952477
    ),
    GPS(2131952367, 2131952371),
    WI_FI(2131952582, 2131952584),
    BLUETOOTH(
        2131952219,
        2131952221
    ),
}

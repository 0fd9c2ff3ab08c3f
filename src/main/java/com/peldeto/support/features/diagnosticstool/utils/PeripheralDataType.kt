/*
 * Lists the hardware checks that the diagnostics screens report on, and pairs each one with string
 * resources for its label and description.
 */
package com.peldeto.support.features.diagnosticstool.utils

import androidx.annotation.StringRes
import com.peldeto.support.R

/**
 * Values hold only resource IDs. Declaration order sets each ordinal and the order values()
 * returns.
 */
enum class PeripheralDataType(
    @StringRes val label: Int, @StringRes val description: Int
) {
    /**
     * SIM1 and SIM2 have separate labels but share one description resource, so editing that text
     * changes both.
     */
    SIM1(R.string.diagnostics_tool_sim1_label, R.string.diagnostics_tool_sim_description),
    SIM2(R.string.diagnostics_tool_sim2_label, R.string.diagnostics_tool_sim_description),
    RAM_AND_STORAGE(
        R.string.diagnostics_tool_ram_and_storage_label,
        R.string.diagnostics_tool_ram_and_storage_description
    ),
    EXTENDED_SD_CARD(
        R.string.diagnostics_tool_sd_card_label,
        R.string.diagnostics_tool_sd_card_description
    ),
    CPU(R.string.diagnostics_tool_cpu_label, R.string.diagnostics_tool_cpu_description),
    REAL_TIME_CLOCK(
        R.string.diagnostics_tool_real_time_clock_label,
        R.string.diagnostics_tool_real_time_clock_description
    ),
    GPS(R.string.diagnostics_tool_gps_label, R.string.diagnostics_tool_gps_description),
    WI_FI(R.string.diagnostics_tool_wifi_label, R.string.diagnostics_tool_wifi_description),
    BLUETOOTH(
        R.string.diagnostics_tool_bluetooth_label,
        R.string.diagnostics_tool_bluetooth_description
    ),
}

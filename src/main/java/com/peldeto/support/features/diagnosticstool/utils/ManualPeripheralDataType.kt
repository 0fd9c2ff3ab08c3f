/*
 * Maps each manual diagnostics category to the string resources for its title and description and
 * the drawable for its icon, so a screen can show a category from the enum constant alone.
 */
package com.peldeto.support.features.diagnosticstool.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.peldeto.support.R

/**
 * Each constant holds resource IDs rather than text, so they must be resolved through Android
 * resources. Declaration order sets each ordinal and the order values() returns, so reordering
 * constants changes any list built from values().
 */
enum class ManualPeripheralDataType(
    @StringRes val label: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int
) {
    BATTERY(R.string.diagnostics_tool_battery_label, R.string.diagnostics_tool_battery_description, R.drawable.ic_diagnostics_tool_battery),
    KEYBOARD(R.string.diagnostics_tool_keyboard_label, R.string.diagnostics_tool_keyboard_description, R.drawable.ic_diagnostics_tool_keyboard),
    DISPLAY(R.string.diagnostics_tool_display_label, R.string.diagnostics_tool_display_description, R.drawable.ic_diagnostics_tool_display),
    CAMERA(R.string.diagnostics_tool_camera_label, R.string.diagnostics_tool_camera_description, R.drawable.ic_diagnostics_tool_camera),
    AUDIO(R.string.diagnostics_tool_audio_label, R.string.diagnostics_tool_audio_description, R.drawable.ic_diagnostics_tool_audio),
    SENSORS(R.string.diagnostics_tool_sensors_label, R.string.diagnostics_tool_sensors_description, R.drawable.ic_diagnostics_tool_sensors),
    CONNECTIVITY(R.string.diagnostics_tool_connectivity_label, R.string.diagnostics_tool_connectivity_description, R.drawable.ic_diagnostics_tool_connectivity),
    OTHERS(R.string.diagnostics_tool_others_label, R.string.diagnostics_tool_others_description, R.drawable.ic_diagnostics_tool_others)
}

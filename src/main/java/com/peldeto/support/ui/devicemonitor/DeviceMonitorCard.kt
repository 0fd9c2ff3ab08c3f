/*
 * Custom LinearLayout that inflates device_monitor_card into itself; its constructor needs an
 * AttributeSet, as when declared in XML.
 */
package com.peldeto.support.ui.devicemonitor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.peldeto.support.R

class DeviceMonitorCard(context: Context, attributes: AttributeSet) : LinearLayout(context, attributes) {

    init {
        inflate(context, R.layout.device_monitor_card, this)
    }
}

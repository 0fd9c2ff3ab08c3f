/*
 * Shows the running device's model name as a title and its Android release, formatted through a
 * string resource, as a subtitle.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.peldeto.support.R
import ui.binding.DeviceItemBinding

class HmdDeviceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DeviceItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        // title and subtitle are getters over binding with no backing fields, and binding is
        // initialized above this block, so they can be used here.
        title.text = Build.MODEL
        subtitle.text = context.getString(R.string.label_android_version, Build.VERSION.RELEASE)
    }

    val subtitle: TextView
        get() = binding.deviceSubtitle

    val title: TextView
        get() = binding.deviceTitle
}

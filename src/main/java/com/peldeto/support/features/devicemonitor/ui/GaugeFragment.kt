/*
 * Shows one reading as a caption and a tinted image, filled in by showProgress from a percent,
 * optional text and a color resource. Updates wait in lifecycleScope until the fragment is
 * resumed, so a call made right after the fragment is committed still reaches its views.
 */
package com.peldeto.support.features.devicemonitor.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentGaugeBinding
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.launch

class GaugeFragment: Fragment(R.layout.fragment_gauge) {

    private val viewBinding by viewBinding(FragmentGaugeBinding::bind)

    fun showProgress(
        value: Int,
        text: String? = null,
        indicatorColor: Int = R.color.result_unknown
    ) {
        lifecycleScope.launch {
            whenResumed {
                // With no text given, a value of 42 shows as "42 %".
                viewBinding.textView.text = text ?: "$value %"
                viewBinding.imageView.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        indicatorColor
                    )
                )
            }
        }
    }


}

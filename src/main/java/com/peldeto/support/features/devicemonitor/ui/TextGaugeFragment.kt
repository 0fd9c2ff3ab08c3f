/*
 * Shows one line of text. showText waits until the fragment is resumed before writing to the
 * binding, so callers may call it before the view exists.
 */
package com.peldeto.support.features.devicemonitor.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentTextGaugeBinding
import com.peldeto.support.ui.views.viewBinding

class TextGaugeFragment : Fragment(R.layout.fragment_text_gauge) {
    private val binding by viewBinding(FragmentTextGaugeBinding::bind)
    fun showText(text: String) {
        lifecycleScope.launchWhenResumed {
            binding.text.text = text
        }
    }
}

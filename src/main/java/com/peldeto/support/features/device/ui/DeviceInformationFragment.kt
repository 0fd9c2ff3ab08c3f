/*
 * Shows one device identifier, preferring the IMEI and falling back to the PSN, plus the OS
 * release and model name. Tapping the identifier row copies its displayed value to the clipboard
 * and confirms with a snackbar.
 */
package com.peldeto.support.features.device.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDeviceInformationBinding
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import snackbar.SnackbarBuilder

class DeviceInformationFragment : Fragment(R.layout.fragment_device_information) {
    private val bindingDelegate = viewBinding(FragmentDeviceInformationBinding::bind)
    private val binding: FragmentDeviceInformationBinding by bindingDelegate

    private fun copyPrimaryInfo(view: View) {
        val text = getString(R.string.text_imei)
        copyToClipboard(text)
    }

    private fun copySecondaryInfo(view: View) {
        val text = getString(R.string.text_psn)
        copyToClipboard(text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imei = ImeiHelper.getImei(requireContext())
        val psn = ImeiHelper.getPsn(requireContext())

        // Only the first non-null value is shown. A click listener is attached only inside a shown
        // branch, so when both values are null the container is hidden and nothing can be copied.
        when {
            imei != null -> with(binding) {
                title.text = getString(R.string.text_imei)
                subtitle.text = imei
                layout.setOnClickListener(::copyPrimaryInfo)
            }
            psn != null -> with(binding) {
                title.text = getString(R.string.text_psn)
                subtitle.text = psn
                layout.setOnClickListener(::copySecondaryInfo)
            }
            else -> binding.firstContainer.visibility = View.GONE
        }

        // These are set whichever identifier branch ran, including when the identifier container
        // is hidden.
        binding.secondLabel.text = Build.VERSION.RELEASE
        binding.caption.text = Build.MODEL
    }

    /**
     * The text argument becomes only the clip label; the copied content is whatever subtitle
     * currently shows, for example the IMEI set in onViewCreated under the IMEI title label.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(text, binding.subtitle.text)
        clipboard.setPrimaryClip(clip)
        SnackbarBuilder.make(requireView(), getString(R.string.snackbar_copy_to_clipboard_text), R.drawable.toast).show()
    }
}

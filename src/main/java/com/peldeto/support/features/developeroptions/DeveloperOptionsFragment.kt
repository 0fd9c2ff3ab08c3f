/*
 * Builds a developer-options screen where three rows each navigate through navigateIfDifferent to
 * their own destination: break settings, debug information and language. A fourth control copies
 * the Firebase token. onViewCreated wires the click listeners and fills the token text from
 * DeviceRepository. copyFcmToken later reads that text back from the binding.
 */
package com.peldeto.support.features.developeroptions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDeveloperOptionsBinding
import com.peldeto.support.features.device.db.DeviceRepository
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.navigateIfDifferent
import org.koin.android.ext.android.inject
import snackbar.SnackbarBuilder

class DeveloperOptionsFragment : ToolbarFragment(
  R.layout.fragment_developer_options
), ViewBindingHost {
  private val deviceRepository: DeviceRepository by inject()

  private val binding by viewBinding(FragmentDeveloperOptionsBinding::bind)

  private fun navigateToFirstDestination(view: View) {
    view.findNavController().navigateIfDifferent(
      R.id.action_developerOptionsFragment_to_takebreaksettings
    )
  }

  private fun navigateToSecondDestination(view: View) {
    view.findNavController().navigateIfDifferent(
      R.id.action_developerOptionsFragment_to_debugInformationFragment
    )
  }

  private fun navigateToThirdDestination(view: View) {
    view.findNavController().navigateIfDifferent(
      R.id.action_developerOptionsFragment_to_languageFragment
    )
  }

  /**
   * Copies whatever the token view currently shows, not a fresh repository read. The clip is
   * labelled "FCM token".
   */
  private fun copyFcmToken(view: View) {
    requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
      .let { it as ClipboardManager }
      .setPrimaryClip(ClipData.newPlainText("FCM token", binding.token.text))

    // The confirmation snackbar is anchored to the fragment's root view, so it needs the view to
    // still exist when the copy runs.
    SnackbarBuilder.make(
      requireView(),
      getString(R.string.copied_to_clipboard),
      R.drawable.ic_clipboard
    ).show()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(binding) {
      publicName.setOnClickListener(::navigateToFirstDestination)
      debugInformation.setOnClickListener(::navigateToSecondDestination)
      language.setOnClickListener(::navigateToThirdDestination)
      // The token is read once, when the view is created. A later change in the repository is not
      // shown until the view is rebuilt.
      token.text = deviceRepository.firebaseToken
      copy.setOnClickListener(::copyFcmToken)
    }
  }
}

/*
 * Asks the user to agree to IMEI sharing before it is switched on. Agreeing calls
 * SettingsViewModel.setImeiSharingEnabled(true) and pops one back-stack entry. Declining pops two
 * entries. When ImeiHelper.isAndroidQOrLater() is false, agreeing first requests READ_PHONE_STATE.
 * The dialog then acts only on the asynchronous result: a grant counts as agreement and a refusal
 * counts as declining.
 */
package com.peldeto.support.ui.dialogs

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.DialogUsagePermissionBinding
import com.peldeto.support.features.settings.viewmodel.SettingsViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionRequester

class ForcedImeiUsageFragment : DialogFragment(R.layout.dialog_usage_permission) , ViewBindingHost{

    private val binding by viewBinding(DialogUsagePermissionBinding::bind)
    private val viewModel: SettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared usage-permission layout is reused, so the body text for this dialog is set
        // here.
        binding.firstText.text = getString(R.string.dialog_forced_imei_usage_body)
        binding.firstButton.setOnClickListener(::onAgreeClicked)
        binding.secondButton.setOnClickListener(::onDeclineClicked)
    }

    private fun agreeAndGoBack() {
        viewModel.setImeiSharingEnabled(true)
        findNavController().popBackStack()
    }

    /**
     * Pops two back-stack entries, this dialog's first and then the one below it, so declining
     * also leaves the screen that opened the dialog.
     */
    private fun popBackTwice() {
        val navController = findNavController()
        navController.popBackStack()
        navController.popBackStack()
    }

    private fun onAgreeClicked(view: View) {
        if (ImeiHelper.isAndroidQOrLater()) {
            agreeAndGoBack()
        } else {
            // The permission result comes later through subscribe, so the dialog stays open until
            // the user answers the system prompt.
            val permReq = PermissionRequester(requireActivity())
                .request(Manifest.permission.READ_PHONE_STATE)
            permReq.subscribe { isAccepted ->
                if (isAccepted) agreeAndGoBack()
                else popBackTwice()
            }
        }
    }

    private fun onDeclineClicked(view: View) {
        popBackTwice()
    }

}

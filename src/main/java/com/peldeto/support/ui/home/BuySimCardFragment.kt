/*
 * Opens a URL from Firebase Remote Config in an external viewer once the fragment is created, or
 * shows an error popup.
 */
package com.peldeto.support.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.ui.dialogs.MessagePopupHelper

class BuySimCardFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Popping first removes this destination from the back stack, so the fragment acts only as
        // a launch trigger with no screen to return to.
        findNavController().popBackStack()

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val remoteConfig = Firebase.remoteConfig
            // Reads the locally active Remote Config value; nothing is fetched here.
            val url = remoteConfig["buy_sim_card_url"].asString()
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            // No activity could open the URL
            MessagePopupHelper.create(getString(R.string.snackbar_error_no_browser), "", requireContext()).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

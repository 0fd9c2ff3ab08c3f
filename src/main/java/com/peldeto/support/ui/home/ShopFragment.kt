/*
 * Redirects instead of showing a screen: it takes the url argument, or the nokia_shop_url remote
 * value when none was passed, and hands it to CtaHandler.
 */
package com.peldeto.support.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.peldeto.support.utils.CtaHandler

class ShopFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = arguments?.getString("url") ?: Firebase.remoteConfig["nokia_shop_url"].asString()
        // Pops this destination before handing off, so it is not left on the back stack under the
        // target.
        findNavController().popBackStack()
        CtaHandler.handleAction(url, requireContext(), findNavController())
    }
}

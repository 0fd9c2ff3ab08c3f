/*
 * Shows the loading-screen layout as a dialog, titled from an optional string resource id in the
 * arguments. It is open so that subclasses such as SsoRedirectDialog reuse this title handling.
 */
package com.peldeto.support.ui.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.peldeto.support.R
import com.peldeto.support.databinding.LoadingScreenBinding
import com.peldeto.support.ui.views.viewBinding

open class LoadingDialog : DialogFragment(R.layout.loading_screen) {
    private val binding by viewBinding(LoadingScreenBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a "message_resource_id" argument the title is null and the text view shows nothing.
        val title = arguments?.getInt("message_resource_id")?.takeIf { it != 0 }?.let { getString(it) }
        binding.titleText.text = title
    }
}

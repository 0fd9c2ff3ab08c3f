/*
 * A loading dialog that asks SsoRedirectViewModel to resolve the "url" argument and closes itself
 * when the result arrives. A non-null result opens in a custom tab, and a null result shows an
 * error snackbar on the activity's content view.
 */
package com.peldeto.support.ui.dialogs

import android.os.Bundle
import android.view.View
import com.peldeto.support.R
import com.peldeto.support.features.login.viewmodel.SsoRedirectViewModel
import com.peldeto.support.utils.CustomTabsHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class SsoRedirectDialog: LoadingDialog() {

    val viewModel: SsoRedirectViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "url" argument is passed on as an empty string, never null.
        val ternaryRedirectUrl = arguments?.getString("url") ?: ""

        viewModel.redirectToUrl(ternaryRedirectUrl).observe(viewLifecycleOwner) { redirectUrl ->
            val parent = activity?.findViewById<View>(android.R.id.content)
            // Dismissing while allowing state loss keeps the dismiss from failing if the result
            // arrives after the activity has saved its state.
            dismissAllowingStateLoss()
            if (redirectUrl != null) {
                CustomTabsHelper.openUrl(requireActivity(), redirectUrl)
            } else {
                if (parent != null) SnackbarBuilder.make(parent, getString(R.string.some_error_connecting_sso)).show()
            }
        }

    }
}

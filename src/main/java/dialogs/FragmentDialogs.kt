/*
 * Shows an SSO redirect dialog or a loading dialog in the fragment's child fragment manager and
 * dismisses the loading dialog, finding each by a fixed tag, so a show call does nothing while a
 * dialog of that type already holds the tag.
 */
package dialogs

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.peldeto.support.ui.dialogs.LoadingDialog
import com.peldeto.support.ui.dialogs.SsoRedirectDialog

const val PROGRESS_DIALOG_TAG = "progress_dialog"
const val SSO_REDIRECT_DIALOG_TAG = "sso_redirect_dialog"

fun Fragment.showSsoRedirectDialog(url: String) {
    val dialog = childFragmentManager.findFragmentByTag(SSO_REDIRECT_DIALOG_TAG)
    if (dialog is SsoRedirectDialog) return
    val ssoRedirectDialog = SsoRedirectDialog().apply {
        arguments = Bundle().apply {
            putString("url", url)
        }
    }
    ssoRedirectDialog.show(childFragmentManager, SSO_REDIRECT_DIALOG_TAG)
}

fun Fragment.showProgressDialog(messageResource: Int? = null) {
    val progressDialog = childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
    if (progressDialog is LoadingDialog) return
    LoadingDialog().apply {
        // Without a message resource the dialog gets no arguments bundle at all.
        messageResource?.let {
            arguments = Bundle().apply { putInt("message_resource_id", it) }
        }
    }.show(childFragmentManager, PROGRESS_DIALOG_TAG)
}

fun Fragment.dismissProgressDialog() {
    val progressDialog = childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
    if (progressDialog is LoadingDialog) {
        // Allowing state loss lets this dismissal run after the fragment's state has been saved.
        progressDialog.dismissAllowingStateLoss()
    }
}

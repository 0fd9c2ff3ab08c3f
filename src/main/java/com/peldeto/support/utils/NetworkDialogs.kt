/*
 * Runs a block only when the device reports an active or connecting network; otherwise it shows a
 * no-connection dialog with an OK button. Both entry points share the same check and dialog
 * builder. One skips the dialog for a finishing activity and the other for a fragment being
 * removed, so no dialog is shown on a host that is going away. isNetworkConnected logs every
 * result.
 */
package com.peldeto.support.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peldeto.support.R

object NetworkDialogs {

    private fun createDialogBuilder(context: Context): MaterialAlertDialogBuilder {
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.no_internet_connection)
            .setNeutralButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
    }

    /**
     * The block runs synchronously on the caller's thread, and nothing retries it after the dialog
     * is dismissed.
     */
    fun runWhenConnected(activity: Activity, run: () -> Unit) {
        if (isNetworkConnected(activity)) {
            run()
        } else {
            val dialogBuilder = createDialogBuilder(activity)
            activity.apply {
                if (!isFinishing) {
                    dialogBuilder.show()
                }
            }
        }
    }

    /**
     * context serves both for the connectivity check and for building the dialog; fragment is only
     * checked for removal.
     */
    fun runWhenConnectedFragment(fragment: Fragment, context: Context, run: () -> Unit) {
        if (isNetworkConnected(context)) {
            run()
        } else {
            val dialogBuilder = createDialogBuilder(context)
            fragment.apply {
                if (!isRemoving) {
                    dialogBuilder.show()
                }
            }
        }
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A network that is still connecting counts as connected; a null active network gives
        // false.
        val isConnected = activeNetwork?.isConnectedOrConnecting == true
        Logger.info("ConnectivityHelper", "Connection active $isConnected")
        return isConnected
    }
}

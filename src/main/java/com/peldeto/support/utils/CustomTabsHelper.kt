/*
 * Opens a URL in a Custom Tab whose toolbar uses the theme's colorPrimary, with the page title
 * shown, the URL bar hiding on scroll and sharing turned off. Any exception while building or
 * launching, including a missing browser, is answered with a connection error dialog instead of
 * being propagated.
 */
package com.peldeto.support.utils

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.peldeto.support.R
import com.peldeto.support.ui.views.resolveAttrData

object CustomTabsHelper {

    fun openUrl(context: Context, url: String) {
        try {
            // Attribute resolution sits inside the try, so a failure there also ends in the error
            // dialog.
            val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(
                    context.resolveAttrData(R.attr.colorPrimary)
                )
                .build()

            val intentBuilder = CustomTabsIntent.Builder()
                .apply {
                    setDefaultColorSchemeParams(colorSchemeParams)
                    setShowTitle(true)
                    setUrlBarHidingEnabled(true)
                    setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                }.build()

            intentBuilder.launchUrl(context, Uri.parse(url))

        } catch (e: Exception) {
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.connection_error)
                .setNeutralButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}

/*
 * Routes a call-to-action string, by its scheme prefix, to a dialer, a mail app, in-app
 * navigation, system update settings, a browser tab or another app. handleAction matches prefixes
 * case-insensitively, strips the prefix where the target needs only the remainder, and hands off
 * to one private helper per kind. Launches for dial, email and settings go through
 * startActivitySafely, which turns a missing handler into a log warning; openPackage catches the
 * same exception itself. Actions that match no prefix are only logged.
 */
package com.peldeto.support.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.peldeto.support.R

object CtaHandler {
    private const val TAG = "CtaHandler"

    /**
     * protocol is the literal prefix, slashes included, and both matching and stripping depend on
     * it.
     */
    enum class CtaType(val protocol: String) {
        TELEPHONE("tel://"),
        MY_PHONE("myphone://"),
        EMAIL("mailto://"),
        YOUTUBE("youtube://"),
        DEVICE("device://"),
        URL_INSECURE("http://"),
        URL_SECURE("https://"),
        PACKAGE("package://")
    }
    
    fun handleAction(action: String, context: Context, navController: NavController) {
        when {
            action.startsWith(CtaType.TELEPHONE.protocol, true) -> {
                dialPhone(stripProtocol(CtaType.TELEPHONE, action), context)
            }
            action.startsWith(CtaType.MY_PHONE.protocol, true) -> {
                navigateToUri(action, navController)
            }
            action.startsWith(CtaType.EMAIL.protocol, true) -> {
                sendEmail(stripProtocol(CtaType.EMAIL, action), context)
            }
            action.startsWith(CtaType.YOUTUBE.protocol, true) -> {
                openYoutubeVideo(stripProtocol(CtaType.YOUTUBE, action), navController)
            }
            action.startsWith(CtaType.DEVICE.protocol, true) -> {
                when (stripProtocol(CtaType.DEVICE, action)) {
                    "update" -> { openDeviceUpdateSettings(context) }
                    else -> { Logger.warn(TAG, "Only device update activity supported now. Received: $action") }
                }
            }
            // Web URLs are passed whole, scheme included, to the custom tab helper.
            action.startsWith(CtaType.URL_INSECURE.protocol, true) ||
                action.startsWith(CtaType.URL_SECURE.protocol, true) -> {
                CustomTabsHelper.openUrl(context, action)
            }
            action.startsWith(CtaType.PACKAGE.protocol, true) -> {
                openPackage(stripProtocol(CtaType.PACKAGE, action), context)
            }
            else -> {
                Logger.warn(TAG, "No suitable protocol found for action: $action")
            }
        }
    }

    /**
     * Assumes action starts with the prefix, because the cut is made purely by the prefix length.
     */
    private fun stripProtocol(protocol: CtaType, action: String): String =
        action.substring(protocol.protocol.length)
    
    private fun openDeviceUpdateSettings(context: Context) {
        startActivitySafely(
            Intent(Settings.ACTION_SYSTEM_UPDATE_SETTINGS), 
            context, 
            CtaType.DEVICE
        )
    }
    
    private fun sendEmail(address: String, context: Context) {
        if (address.isEmpty()) {
            Logger.warn(TAG, "Could not parse email from CTA action")
        } else {
            startActivitySafely(
                Intent(
                    Intent.ACTION_SENDTO, 
                    Uri.parse("mailto:$address")
                ),
                context,
                CtaType.EMAIL
            )
        }
    }
    
    private fun dialPhone(address: String, context: Context) {
        if (address.isEmpty()) {
            Logger.warn(TAG, "Could not parse phone number from CTA action")
        } else {
            startActivitySafely(
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:$address")
                },
                context,
                CtaType.TELEPHONE
            )
        }
    }
    
    /**
     * Only ActivityNotFoundException is caught; any other launch failure propagates to the caller.
     */
    private fun startActivitySafely(intent: Intent, context: Context, type: CtaType) {
        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Logger.warn(TAG, "No application available for ${type.protocol} Uri")
        }
    }
    
    private fun navigateToUri(action: String, navController: NavController) {
        val uri = Uri.parse(action)
        // The URI must match a deep link in the navigation graph; otherwise NavController throws
        // IllegalArgumentException.
        navController.navigate(uri)
    }
    
    private fun openYoutubeVideo(id: String, navController: NavController) {
        // The video id travels under the YOUTUBE_ID argument of the global video destination.
        navController.navigate(
            R.id.action_global_videoFragment, 
            bundleOf("YOUTUBE_ID" to id)
        )
    }
    
    private fun openPackage(
        packageName: String,
        context: Context
    ) {
        // The remainder is split at the first '&'. For example, 'com.example.app&referrer=x' gives
        // the package 'com.example.app' and the extras 'referrer=x'; with no '&', the extras are
        // empty.
        val campaignExtra = packageName.substringBefore("&")
        val extras = packageName.substringAfter("&", "")
        
        // A null launch intent means the package is not installed or has no launcher activity, so
        // its store page is opened instead.
        val intent = context.packageManager.getLaunchIntentForPackage(campaignExtra)
        try {
            if (intent != null) {
                context.startActivity(intent)
            } else {
                val stringBuilder = StringBuilder()
                    .append("https://play.google.com/store/apps/details?id=$campaignExtra")
                
                // The extras are appended unencoded to the store URL's query.
                if (extras.isNotEmpty()) {
                    stringBuilder.append("&").append(extras)
                }

                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())))
            }
        } catch (e: ActivityNotFoundException) {
            Logger.warn(TAG, "No activity found for $campaignExtra")
        }
    }
}

package com.peldeto.support.ui.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A plain message popup: a title, a message (an empty one is left out) and an OK button that
 * closes it.
 */
object MessagePopupHelper {
    fun create(title: String, message: String, context: Context): AlertDialog =
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .apply { if (message.isNotEmpty()) setMessage(message) }
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
}

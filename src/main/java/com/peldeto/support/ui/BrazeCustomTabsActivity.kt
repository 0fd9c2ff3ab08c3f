/*
 * Trampoline activity with no UI of its own: it opens the "url" extra in a custom tab and finishes
 * immediately.
 */
package com.peldeto.support.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.peldeto.support.utils.CustomTabsHelper

class BrazeCustomTabsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("url")) {
            val url = intent.extras!!.getString("url", "")
            CustomTabsHelper.openUrl(this, url)
        }
        // Runs even without a url, so the activity never lingers.
        finish()
    }
}

/*
 * Hosts the diagnostic tool's navigation graph. On every destination change it logs a screen-view
 * analytics event and sets the screen orientation. It also passes activity results and new intents
 * to the two Koin-provided view models. A successful result for one request code sets the
 * diagnostic view model's result. Each new intent goes to the connectivity view model's NFC test.
 */
package com.peldeto.support.features.diagnosticstool

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.peldeto.app.diagnostic.sdk.SDKAbstractActivity
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.ConnectivityTestViewModel
import com.peldeto.support.features.diagnosticstool.viewmodel.DiagnosticToolViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import diagnostic.peripheral.NfcTest

class DiagnosticToolActivity : SDKAbstractActivity() {
    private val diagnosticViewModel by viewModel<DiagnosticToolViewModel>()
    private val connectivityTestViewModel by viewModel<ConnectivityTestViewModel>()
    /**
     * Assigned in onCreate before the listener is registered; no other method here reads it.
     */
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnostics)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.diagnostic_tool_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // Read once, before any destination has changed it. Every later destination change sets
        // the orientation again from this value or from the portrait lock.
        val initialOrientation = requestedOrientation
        navController.addOnDestinationChangedListener { _, destination, _ ->
            logScreenView(destination.id)
            // These test screens are locked to portrait; others use the activity's initial orientation
            requestedOrientation = when (destination.id) {
                R.id.testCameraFragment,
                R.id.testVideoFragment,
                R.id.testGeoFragment,
                R.id.tapTestFragment -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> {
                    // Restores the orientation the activity started with, so a portrait lock set by
                    // a test screen ends after leaving that screen.
                    initialOrientation
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is set only when request code 1337 comes back with RESULT_OK. A cancel or any
        // other code leaves the view model unchanged.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            diagnosticViewModel.setResult(true)
        }
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is passed on only when the view model's nfcTest is an NfcTest. Any other
        // value, including null, means the intent is ignored here.
        val nfcTest = connectivityTestViewModel.nfcTest
        (nfcTest as? NfcTest)?.handleIntent(intent)

    }
    private fun logScreenView(destinationId: Int) {
        // The entry name of the destination's id resource is used as both class and name. For
        // example, an id declared as tapTestFragment yields "tapTestFragment".
        val title = resources.getResourceEntryName(destinationId)
        val params = bundleOf(FirebaseAnalytics.Param.SCREEN_CLASS to title, FirebaseAnalytics.Param.SCREEN_NAME to title)
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }
}

/*
 * Shows a single full-screen hardware test fragment, chosen by the "test_type" intent extra and
 * handed any earlier "test_result" as an argument. If the type matches none of the six handled
 * test types, the activity finishes straight away and shows nothing. The orientation is locked
 * once at creation, and the system bars are hidden again every time the window gains focus.
 */
package com.peldeto.support.features.diagnosticstool.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.CompassTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.GSensorTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.GyroscopeTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.MultitouchTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.PixelColorsTestFragment
import com.peldeto.support.features.diagnosticstool.ui.advanced.tests.TouchLensTestFragment

class FullScreenActivity : AppCompatActivity() {

    /**
     * On API 30 and later the insets controller hides the system bars, and a swipe brings them
     * back only for a moment. Older releases use the legacy visibility flags instead. If no
     * controller is found, the method returns with the layout already drawn edge to edge but the
     * bars still visible.
     */
    private fun enterFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller =
                ViewCompat.getWindowInsetsController(window.decorView) ?: return
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            with (window.decorView) {
                // The flags are ORed into the current value, so any flags already set stay set.
                // The IMMERSIVE_STICKY flag makes bars that were swiped into view hide again by
                // themselves.
                systemUiVisibility = systemUiVisibility or
                        // hide navigation bar
                        (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                // hide status bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                                View.SYSTEM_UI_FLAG_IMMERSIVE or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }

    private fun applyOrientation() {
        // Locks whatever orientation the activity starts in: landscape stays landscape but may
        // still flip between its two sides, and every other orientation is pinned to portrait.
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen_activity)
        applyOrientation()
        // This is null when there are no extras or the key is absent, which leads to the else
        // branch and to finish().
        val type = intent?.extras?.getSerializable("test_type")
        val fragment: Fragment? = when (type) {
            Peripheral.Type.PIXEL_COLOR -> PixelColorsTestFragment()
            Peripheral.Type.MULTI_TOUCH -> MultitouchTestFragment()
            Peripheral.Type.TOUCH_LENS -> TouchLensTestFragment()
            Peripheral.Type.E_COMPASS -> CompassTestFragment()
            Peripheral.Type.G_SENSOR -> GSensorTestFragment()
            Peripheral.Type.GYROSCOPE -> GyroscopeTestFragment()
            else -> null
        }
        // The safe cast gives null when the value is missing or has another type, and that null is
        // still stored in the arguments.
        val result = intent?.extras?.getSerializable("test_result") as? TestResult.Result
        fragment?.arguments = bundleOf("test_result" to result)
        if (fragment != null) {
            // This runs on every onCreate, recreation included, so a fragment restored into the
            // container is replaced by a new one.
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "test_fragment").commit()
        } else {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hiding is applied again each time focus comes back, because the bars may have returned
        // while the window lacked focus.
        if (hasFocus) {
            enterFullScreen()
        }
    }
}

package com.peldeto.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.peldeto.support.ui.AppStart
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, with the local server up: SupportApplication, then
 * EntryActivity and its start flow. Prints the screen it settles on and its texts, and saves a
 * screenshot to target/start-screen.png. Run with `mvn -q test -Dtest=Launch`; the normal test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Launch {
    @Test
    fun start() {
        val server = LocalServer.start()
        try {
            val activity = AppStart.launch()
            val navController = AppStart.navController(activity)
            val reached = AppStart.runUntil { navController.currentDestination?.id == R.id.discovery }
            // A little more looper time lets the screen's own loads land.
            AppStart.runUntil(2_000) { false }
            val destination = navController.currentDestination
            println("Screen: " + (destination?.let { activity.resources.getResourceEntryName(it.id) } ?: "none") +
                " (" + (destination as? androidx.navigation.fragment.FragmentNavigator.Destination)?.className + ")" +
                if (reached) "" else " — the start flow did not reach discovery")
            val root = activity.window.decorView
            println("Texts on screen:")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath} (${root.width}x${root.height})")
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

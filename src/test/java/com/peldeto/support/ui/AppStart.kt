package com.peldeto.support.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.peldeto.support.R
import com.peldeto.support.persistence.TutorialStorage
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts EntryActivity as Android does (the manifest's application is already up) and runs its looper. */
object AppStart {
    /** A returning user's start unless [firstStart]: the first start opens the tutorial (EntryActivity's action_fragment_Tutorial). */
    fun launch(firstStart: Boolean = false): EntryActivity {
        if (!firstStart) GlobalContext.get().get<TutorialStorage>().setTutorialDone()
        return Robolectric.buildActivity(EntryActivity::class.java).setup().get()
    }

    fun navController(activity: EntryActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Runs the main looper in 100 ms steps, giving background work real time in between, until
     * [done] holds or [timeoutMs] of real time pass. Returns whether [done] held.
     */
    fun runUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return true
    }

    /** Runs the start flow: the ready signal, then the 5 s wait after which discovery is the start. */
    fun launchToDiscovery(): EntryActivity {
        val activity = launch()
        val navController = navController(activity)
        check(runUntil { navController.currentDestination?.id == R.id.discovery }) {
            "The start flow did not reach discovery; it stands at ${navController.currentDestination}"
        }
        return activity
    }

    /** Runs the main looper for a second of its time. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The last clickable view under [parent] that shows [text]: a list row or a button. */
    fun row(parent: View, text: String): View = views(parent).last { it.isClickable && text in texts(it) }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

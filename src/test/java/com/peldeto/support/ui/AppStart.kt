package com.peldeto.support.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.search.ui.SearchDialog
import com.peldeto.support.features.login.model.Session
import com.peldeto.support.persistence.TutorialStorage
import localserver.CrmSso
import localserver.LocalServer
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDateTime
import session.LoginRepository
import java.time.Duration

/** Starts EntryActivity as Android does (the manifest's application is already up) and runs its looper. */
object AppStart {
    /** A returning user's start unless [firstStart]: the first start opens the tutorial (EntryActivity's action_fragment_Tutorial). */
    fun launch(firstStart: Boolean = false): EntryActivity {
        if (!firstStart) GlobalContext.get().get<TutorialStorage>().setTutorialDone()
        return Robolectric.buildActivity(EntryActivity::class.java).setup().get()
    }

    fun navHost(activity: EntryActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun navController(activity: EntryActivity): NavController = navHost(activity).navController

    /** The view of the screen the activity shows. */
    fun screen(activity: EntryActivity): View = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()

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

    /** Runs the main looper until [live] holds a value that [done] accepts, and gives that value. */
    fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { true }): T {
        live.observeForever { }
        check(runUntil { live.value?.let(done) == true }) { "still ${live.value}" }
        return live.value!!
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

    /** From the app's start, Discovery's header opens the device monitor. */
    fun deviceMonitor(): EntryActivity = launchToDiscovery().also {
        it.requireViewById<View>(R.id.header_section).requireViewById<View>(R.id.customBackground).performClick()
        idle()
        check(navController(it).currentDestination?.id == R.id.device_health_tab_fragment)
    }

    /** Runs the main looper for a second of its time. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Taps the bottom navigation's tab [id]. */
    fun tab(activity: EntryActivity, id: Int) {
        activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(id).performClick()
        idle()
    }

    /** Opens the drawer and taps the rows [titles] in turn: a section, then a row of it (the signed-in header also reads "My account"). */
    fun drawer(activity: EntryActivity, vararg titles: Int) {
        activity.requireViewById<View>(R.id.avatarImage).performClick()
        idle()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.menu_fragment)!!.requireView()
        for (title in titles) {
            views(menu).last { it.isClickable && texts(it) == listOf(activity.getString(title)) }.performClick()
            idle()
        }
    }

    /** Opens the search dialog over the running app, where nothing in the build opens it, and types [query]: its results. */
    fun search(activity: EntryActivity, query: String): RecyclerView {
        navController(activity).navigate(R.id.searchDialog)
        idle()
        val dialog = navHost(activity).childFragmentManager.fragments.filterIsInstance<SearchDialog>().single().requireView()
        dialog.requireViewById<EditText>(R.id.searchInput).setText(query)
        idle()
        return dialog.requireViewById(R.id.resultList)
    }

    /** Waits until the current screen shows [text] on a view, then taps the row or button that shows it. */
    fun tapWhenShown(activity: EntryActivity, text: String) {
        check(runUntil { views(screen(activity)).any { it.isShown && it is TextView && it.text.toString() == text } }) { text }
        row(screen(activity), text).performClick()
        idle()
    }

    /** The last clickable view under [parent] that shows [text]: a list row or a button. */
    fun row(parent: View, text: String): View = views(parent).last { it.isClickable && text in texts(it) }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each row of a list as its adapter creates and binds it (the rows the user would see). */
    @Suppress("UNCHECKED_CAST")
    fun adapterRows(list: RecyclerView): List<View> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { holder -> adapter.bindViewHolder(holder, it) }.itemView }
    }

    /** Signs [email] in at the local server's CRM and keeps the session. */
    fun signIn(server: LocalServer, email: String) {
        val sso = server.service(CrmSso::class.java)
        sso.addUser(email, email.substringBefore('@'))
        keepSession(sso.signIn(email).get("accessToken").asString)
    }

    /** Keeps a session with [token] and marks the app signed in, as the app does with a new session. */
    fun keepSession(token: String) {
        GlobalContext.get().get<LoginRepository>().apply {
            saveSession(Session(token, null, LocalDateTime.now()))
            completeLogin()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

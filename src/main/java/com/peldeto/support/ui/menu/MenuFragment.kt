/*
 * Shows the navigation drawer menu as a list and turns taps on its rows into navigation, link
 * handling, login or sign-out. Once background tasks report, block-state and session changes
 * reload the menu through the menu view model. Its items then feed a Groupie adapter. The action
 * rows and the login path close the drawer through the hosting EntryActivity, so this fragment
 * must live in that activity.
 */
package com.peldeto.support.ui.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.block.BlockViewModel
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentMenuBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.analytics.NavigationEvents
import com.peldeto.support.features.login.viewmodel.SessionViewModel
import com.peldeto.support.ui.EntryActivity
import com.peldeto.support.ui.EntryViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.CtaHandler
import com.peldeto.support.utils.navigateIfDifferent
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.OnItemClickListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MenuFragment : Fragment(R.layout.fragment_menu) {

    private val menuViewModel: MenuViewModel by viewModel()
    private val loginViewModel: SessionViewModel by viewModel()
    /**
     * These two are scoped to the host activity rather than this fragment, so their state is
     * shared with the activity and other fragments using it.
     */
    private val sharedViewModel: BlockViewModel by sharedViewModel()
    private val entryViewModel: EntryViewModel by sharedViewModel()

    private val binding by viewBinding<FragmentMenuBinding>(FragmentMenuBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reload the menu whenever the block state or the user session changes
        entryViewModel.backgroundTasksCompleted.observe(viewLifecycleOwner) {
            // Nothing below is observed until backgroundTasksCompleted emits, so the menu is not
            // loaded before then.
            sharedViewModel.blockLiveData.observe(viewLifecycleOwner) { service ->
                menuViewModel.loadMenu()

                // The session observers are attached only after block state has emitted; after
                // that, a change in the session reloads the menu again.
                loginViewModel.sessionState.observe(viewLifecycleOwner) {
                    loginViewModel.session.observe(viewLifecycleOwner) {
                        menuViewModel.loadMenu()
                    }
                }
            }
        }

        val adapter = GroupieAdapter().apply {
            setOnItemClickListener(itemClickListener)
        }

        binding.list.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
        }

        menuViewModel.menuItems.observe(viewLifecycleOwner) {
            // Groupie diffs the new list against the current groups, so only changed rows are
            // redrawn.
            adapter.update(it)
        }
    }

    /**
     * Only action rows of type BASIC or URL and the title-subtitle row react; other item or
     * navigation types are ignored.
     */
    private val itemClickListener = OnItemClickListener { item, _ ->
        when (item) {
            is ActionMenuItem -> {
                when (item.action.type) {
                    NavigationType.BASIC -> navigateToDestination(item.action)
                    NavigationType.URL -> {
                        handleUrlItemClick(item.action)
                    }
                    else -> {}
                }
            }
            is TitleSubtitleItem -> handleLoginItemClick()
        }
    }

    private fun handleUrlItemClick(action: MenuAction) {
        // A null or empty url skips the link handler, but the drawer still closes and any
        // analytics event is still posted.
        action.url
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                CtaHandler.handleAction(
                    action.url,
                    requireContext(),
                    findNavController()
                )
            }
        (activity as EntryActivity).closeNavigationDrawer()
        action.analytics?.let {
            AnalyticsRepository.instance().postEvent(it)
        }
    }

    private fun navigateToDestination(action: MenuAction) {
        findNavController().navigateIfDifferent(action.destinationId, action.arguments)
        (activity as EntryActivity).closeNavigationDrawer()
        action.analytics?.let {
            AnalyticsRepository.instance().postEvent(it)
        }
    }

    private fun handleLoginItemClick() {
        // A null session state counts as signed out and opens login options; when it is true, the
        // same row signs out and leaves the drawer open.
        if (!(loginViewModel.sessionState.value ?: false)) {
            findNavController().navigateIfDifferent(R.id.loginOptionsFragment)
            (activity as EntryActivity).closeNavigationDrawer()
            AnalyticsRepository.instance().postEvent(NavigationEvents.loginTap("menu"))
        } else {
            loginViewModel.signOut()
            AnalyticsRepository.instance().postEvent(NavigationEvents.logoutTap("menu"))
        }
    }
}

/*
 * Decides on creation where the community tab leads, reading the shared login view model's current
 * login state once and navigating away without showing a layout of its own.
 */
package com.peldeto.support.features.community.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.features.login.viewmodel.CommunityLoginViewModel
import com.peldeto.support.utils.navigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunityFragment : Fragment() {
    private val viewModel by viewModel<CommunityLoginViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Signed-in users go straight to the community page, everyone else to the join screen
        if (viewModel.isLoggedIn().value == true) {
            navigate(findNavController(), R.id.action_community_to_webview)

        } else {
            navigate(findNavController(), R.id.action_community_to_join_community)

        }
    }
}

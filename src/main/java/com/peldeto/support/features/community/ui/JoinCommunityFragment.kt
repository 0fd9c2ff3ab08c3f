/*
 * Shows the join screen, opens login when its button is tapped, and watches the login state so the
 * screen moves on to the community page once that state turns true.
 */
package com.peldeto.support.features.community.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentJoinCommunityBinding
import com.peldeto.support.features.login.viewmodel.CommunityLoginViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.navigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class JoinCommunityFragment : Fragment(R.layout.fragment_join_community) {
    private val binding by viewBinding(FragmentJoinCommunityBinding::bind)
    private val viewModel: CommunityLoginViewModel by viewModel()

    /**
     * Uses the controller found from the tapped button's view.
     */
    private fun navigateToLogin(view: View) {
        navigate(view.findNavController() , R.id.action_global_to_loginFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginButton.setOnClickListener { navigateToLogin(it) }
        // Once the user has signed in, continue to the community page
        viewModel.isLoggedIn().observe(viewLifecycleOwner) {
            // A false state does nothing, so the user stays here until login succeeds.
            if (it) {
                navigate(findNavController(), R.id.action_from_join_community_to_vanilla)
            }
        }
    }
}

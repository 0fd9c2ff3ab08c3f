/*
 * Displays a dialog whose title comes from the "message" argument, and whose button closes it by
 * popping the navigation back stack.
 */
package com.peldeto.support.features.chat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.DialogInfoBinding
import com.peldeto.support.ui.HighlightsController
import com.peldeto.support.ui.ScreenHost
import com.peldeto.support.ui.views.viewBinding

class ChatDialog : DialogFragment(R.layout.dialog_info), ScreenHost,
    HighlightsController.Callback {
    private val binding by viewBinding(DialogInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textViewTitle.text = getString(R.string.bottom_navigation_chat_label)
        // This replaces the chat label set just above, so only the argument shows; with no
        // arguments or no "message" key the title is empty.
        binding.textViewTitle.text = arguments?.getString("message") ?: ""
        binding.button.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

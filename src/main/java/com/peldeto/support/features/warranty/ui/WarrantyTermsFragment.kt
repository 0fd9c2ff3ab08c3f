/*
 * Shows one country's warranty terms as markdown and lets the user switch to another country
 * through a popup menu. On view creation the fragment loads the country list and starts observing
 * the view model's document stream. It then picks a starting country from the "countryCode"
 * argument, else the network country, else "US". Picking a country clears the shown document and
 * passes its code to the view model's setCountry. The observer then renders the new document, or
 * shows the footnote when the value is not Optional.Some.
 */
package com.peldeto.support.features.warranty.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentWarrantyTermsBinding
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.warranty.model.Country
import com.peldeto.support.features.warranty.model.WarrantyDocument
import com.peldeto.support.features.warranty.viewmodel.WarrantyViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.LocaleHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class WarrantyTermsFragment : ToolbarFragment(R.layout.fragment_warranty_terms), ViewBindingHost {
    private lateinit var countries: List<Country>

    private lateinit var popup: PopupMenu

    private val viewModel: WarrantyViewModel by viewModel()

    private val binding by viewBinding(FragmentWarrantyTermsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = requireContext()
        countries = LocaleHelper.getCountries(ctx)

        // For a value that is not Some, only the footnote is shown, because loadDocumentFor has
        // already hidden the heading and the markdown view.
        viewModel.getWarrantyDocument().observe(viewLifecycleOwner) { maybeDocument ->
            when (maybeDocument) {
                is Optional.Some -> renderDocument(maybeDocument.value)
                else -> binding.footnote.visibility = View.VISIBLE
            }
        }

        val countryCode = arguments?.getString("countryCode")
            ?: (LocaleHelper.getNetworkCountryCode(requireContext()) ?: "US")

        // If no country has this code, nothing is shown or loaded.
        val country = countries.firstOrNull { it.code == countryCode }
        if (country != null) {
            try {
                showCountry(country)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        popup = PopupMenu(requireContext(), binding.topHeader)
        binding.topHeader.setOnClickListener(this::onSelectorClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        popup.dismiss()
    }

    private fun loadDocumentFor(country: Country) {
        // A country with a null code returns before anything is cleared, so the previous document
        // stays on screen.
        val code = country.code ?: return

        // The old document is hidden and emptied so stale terms are not shown while the new
        // country's document loads.
        binding.warrantyDocumentHeading.visibility = View.GONE
        binding.warrantyDocumentMarkdownView.visibility = View.GONE
        binding.footnote.visibility = View.GONE
        binding.warrantyDocumentMarkdownView.setMarkdown("")
        binding.warrantyDocumentHeading.text = ""

        viewModel.setCountry(code)
    }

    private fun showCountry(country: Country) {
        binding.warrantyDocumentCountry.setText(country.name)
        loadDocumentFor(country)
    }

    private fun showCountryMenu() {
        popup.setOnMenuItemClickListener(::onMenuItemSelected)

        val popupMenu = popup.menu
        // The menu is rebuilt from the country list each time it opens, and each item carries only
        // the country name as its title.
        popupMenu.clear()
        for (country in countries) {
            popupMenu.add(country.name)
        }

        try {
            popup.show()
        } catch (e: Exception) {
            // A failure to show the popup is ignored.
        }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Items are matched back by title, so if two countries share a name, the first one in the
        // list wins.
        val country = countries.firstOrNull { it.name == item.title }
        if (country != null) {
            showCountry(country)
        }
        return false
    }

    private fun onSelectorClick(view: View) {
        showCountryMenu()
    }

    private fun renderDocument(document: WarrantyDocument) {
        try {
            // Any failure while rendering pops this fragment off the back stack.
            binding.warrantyDocumentMarkdownView.setBackgroundColor(requireContext().getColor(R.color.pure_white))
            binding.warrantyDocumentHeading.text = document.heading
            binding.warrantyDocumentMarkdownView.setMarkdown(document.content)
            binding.warrantyDocumentHeading.visibility = View.VISIBLE
            binding.warrantyDocumentMarkdownView.visibility = View.VISIBLE
        } catch (e: Exception) {
            findNavController().popBackStack()
        }
    }
}

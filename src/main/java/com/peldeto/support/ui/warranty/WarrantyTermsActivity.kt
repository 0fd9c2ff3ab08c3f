/*
 * Shows the warranty terms for one country, chosen from every ISO country code the platform knows.
 * onCreate builds the sorted country list and picks a starting country. applyCountry shows that
 * country's name and calls loadWarrantyDocument, which resets the document views and subscribes a
 * DocumentSubscriber to ContentRepository. The companion's showCountry and showDocument let other
 * classes reach the private applyCountry and applyDocument. showMenu offers the same list as a
 * popup handled by MenuItemClickListener.
 */
package com.peldeto.support.ui.warranty

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.data.ContentRepository
import com.peldeto.support.model.appcontent.Country
import com.peldeto.support.model.appcontent.WarrantyDocument
import com.peldeto.support.ui.views.MarkdownView
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.ChatEligibility
import java.util.Locale

class WarrantyTermsActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {
    /**
     * Null until onCreate fills it, so getCountries returns null and showMenu adds no items before
     * then.
     */
    private var countries: List<Country>? = null

    fun getCountries(): List<Country>? {
        return countries
    }

    /**
     * A country with a null code is ignored, and the views stay as they are. Otherwise the
     * heading, document and not-found text are hidden and emptied before the subscription starts,
     * so the previous country's document is not left on screen while the new one loads.
     */
    private fun loadWarrantyDocument(country: Country) {
        if (country.code != null) {
            findViewById<TextView?>(R.id.warranty_document_heading)?.visibility = View.GONE
            findViewById<MarkdownView?>(R.id.warranty_document_markdown_view)?.visibility = View.GONE
            findViewById<TextView?>(R.id.warranty_document_not_found_text)?.visibility = View.GONE
            findViewById<MarkdownView?>(R.id.warranty_document_markdown_view)?.setMarkdown("")
            findViewById<TextView?>(R.id.warranty_document_heading)?.text = ""
            ContentRepository.observe().subscribe(DocumentSubscriber(this, country))
        }
    }

    private fun applyCountry(country: Country) {
        findViewById<TextView?>(R.id.warranty_document_country)?.text = country.name
        loadWarrantyDocument(country)
    }

    /**
     * Fills in the heading and markdown and then reveals them; any exception in these steps closes
     * the activity.
     */
    private fun applyDocument(document: WarrantyDocument) {
        try {
            findViewById<MarkdownView>(R.id.warranty_document_markdown_view).setBackgroundColor(getColor(R.color.transparent))
            findViewById<TextView?>(R.id.warranty_document_heading)?.text = document.heading
            findViewById<MarkdownView?>(R.id.warranty_document_markdown_view)?.setMarkdown(document.content)
            findViewById<TextView?>(R.id.warranty_document_heading)?.visibility = View.VISIBLE
            findViewById<MarkdownView?>(R.id.warranty_document_markdown_view)?.visibility = View.VISIBLE
        }
        catch (e: Exception) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warranty_terms)
        findViewById<ConstraintLayout>(R.id.top_bar_container).background = getDrawable(R.color.white)
        findViewById<ImageView>(R.id.support_menu_button).let {
            it.setImageDrawable(getDrawable(R.drawable.revamp_arrow_icon_left))
            it.setOnClickListener(BackClickListener(this))
        }

        // Country names are given in the device language: with language "en", the code "DE"
        // becomes a Country named "Germany".
        val locale = resources.configuration.locale
        countries = Locale.getISOCountries().map {
            Country(Locale(locale.language, it).displayCountry, it)
        }.sortedWith(CountryComparator()).toList()
        // The code is taken from the intent extra first, then from ChatEligibility, then "US". If
        // the code matches no entry, country is null and no document is loaded.
        val countryCode = intent.getStringExtra("countryCode") ?: (ChatEligibility.getCountryCode(this) ?: "US")
        val filtered = countries?.filter { it.code == countryCode }
        val country = filtered?.firstOrNull()
        country?.let {
            // A failure while applying the country is reported to Crashlytics instead of ending
            // the screen.
            try {
                applyCountry(it)
            }
            catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        setCurrentPage(BaseActivity.SupportPage.HELP)
    }

    override fun onResume() {
        super.onResume()
        Analytics.instance.trackScreen(Analytics.AnalyticsCategory.WarrantyTerms)
    }

    fun showMenu(v: View) {
        val popup = PopupMenu(this, v)
        popup.setOnMenuItemClickListener(MenuItemClickListener(this))
        // One item per country is added in the list's sorted order, titled by display name.
        countries?.map {
            popup.menu.add(it.name)
        }
        try {
            popup.show()
        }
        catch (e: Exception) {}
    }

    companion object {
        @JvmStatic
        fun showCountry(activity: WarrantyTermsActivity, country: Country) = activity.applyCountry(country)

        @JvmStatic
        fun showDocument(activity: WarrantyTermsActivity, document: WarrantyDocument) = activity.applyDocument(document)
    }
}

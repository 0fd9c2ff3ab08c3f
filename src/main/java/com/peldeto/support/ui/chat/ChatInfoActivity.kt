/*
 * Collects the user's name, email and country before a support chat can start, and decides whether
 * chat is open at all. Each edit to the name or email field and each country selection leads to
 * updateStartButton, which rebuilds a ChatInfo from the current fields and enables the start
 * button only when it is valid and available in that country. On every resume the screen is
 * tracked, the IMEI question may be shown once, and otherwise chat info is requested; stored
 * details are then written back into the form. Availability comes from remote config flags plus
 * the store's open status, and each result maps to a message dialog or to opening the chat.
 */
package com.peldeto.support.ui.chat

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialog.BetaDialogs
import com.peldeto.support.base.dialog.DialogFactory
import com.peldeto.support.model.ChatInfo
import com.peldeto.support.model.appcontent.Country
import com.peldeto.support.utils.ChatDialogHelper
import com.peldeto.support.utils.ChatEligibility
import com.peldeto.support.utils.ChatInfoStore
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.Analytics
import java.util.Locale

class ChatInfoActivity : BaseActivity() {
    /**
     * Built when the activity is constructed and shared by prefillForm, computeAvailability and
     * the closed-chat dialogs.
     */
    private val infoStore = ChatInfoStore(this)
    /**
     * Kept so onPause can dismiss the question dialog if it is still on screen.
     */
    private var imeiDialog: Dialog? = null
    /**
     * Set to true after the first check whichever branch runs, so the IMEI question appears at
     * most once per activity instance and later resumes go straight to observeChatInfo.
     */
    private var imeiPromptShown = false


    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // The layout must be set first because the spinner, font and listener setup all look up
        // views from it.
        setContentView(R.layout.activity_chat_info)
        setupCountrySpinner()
        applyFonts()
        bindListeners()
        setupNavigation(this)
    }

    private fun applyFonts() {
        // Only the name and email fields get this font.
        val regularFont = Typeface.createFromAsset(assets, "fonts/NokiaPureHeadline_Regular.ttf")
        findViewById<EditText>(R.id.input_name).typeface = regularFont
        findViewById<EditText>(R.id.input_email).typeface = regularFont
    }

    private fun bindListeners() {
        // Each field gets its own watcher and also the shared formWatcher, so any edit
        // re-evaluates the start button.
        findViewById<EditText>(R.id.input_name).addTextChangedListener(NameTextWatcher(this))
        findViewById<EditText>(R.id.input_email)?.addTextChangedListener(EmailTextWatcher(this))
        findViewById<EditText>(R.id.input_name)?.addTextChangedListener(formWatcher)
        findViewById<EditText>(R.id.input_email)?.addTextChangedListener(formWatcher)
        findViewById<TextView>(R.id.text_view_cancel_chat)?.setOnClickListener(CancelChatClickListener(this))
        findViewById<TextView>(R.id.text_view_start_chat)?.setOnClickListener(StartChatClickListener(this))
    }

    private fun observeChatInfo() {
        ChatInfoStore.requestChatInfo(this).subscribe(ChatInfoSubscriber(this))
    }

    /**
     * Property initializers run when the activity is constructed, before onCreate, so this watcher
     * already exists when bindListeners registers it even though it is declared later.
     */
    private val formWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateStartButton()
        }
    }

    /**
     * Both checks call buildChatInfo, so the fields are read twice per update. When enabled the
     * button uses dark_rounded_button with white text, otherwise the disabled drawable with gray
     * text.
     */
    private fun updateStartButton() {
        findViewById<TextView>(R.id.text_view_start_chat)?.let { startButton ->
            val enabled = isFormValid() && isCountryAvailable()
            if (enabled) {
                startButton.background = getDrawable(R.drawable.dark_rounded_button)
                startButton.setTextColor(getColor(R.color.white))
            } else {
                startButton.background = getDrawable(R.drawable.dark_rounded_button_disabled)
                startButton.setTextColor(getColor(R.color.gray))
            }
            startButton.isEnabled = enabled
        }
    }

    /**
     * Every ISO country code is named in the default locale's language and sorted by
     * CountryNameComparator; on an English device, for example, "DE" becomes "Germany".
     */
    private fun setupCountrySpinner() {
        val locale = Locale.getDefault()
        val countryList = Locale.getISOCountries().map { countryCode ->
            val countryLocale = Locale(locale.language, countryCode)
            Country(countryLocale.displayCountry, countryCode)
        }.sortedWith(CountryNameComparator()).toMutableList()
        // The placeholder goes in after sorting so it stays at position 0; its null code turns
        // into "" in buildChatInfo.
        countryList.add(
            0, Country(
                getString(
                    R.string.chat_info_user_country_title
                ), null
            )
        )
        val adapter = CountryAdapter(this, countryList)
        findViewById<Spinner>(R.id.input_user_country).apply {
            setOnTouchListener(CountrySpinnerTouchListener(this@ChatInfoActivity, adapter))
            this.adapter = adapter
            val selectionListener: AdapterView.OnItemSelectedListener =
                CountrySelectionListener(this@ChatInfoActivity, adapter)
            // Wraps CountrySelectionListener so the start button is refreshed after its handling
            // of every selection change.
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selectionListener.onItemSelected(parent, view, position, id)
                    updateStartButton()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    selectionListener.onNothingSelected(parent)
                    updateStartButton()
                }
            }
        }
    }

    /**
     * Fields are filled only when stored info exists and is valid. setText fires the text
     * watchers, so the button state follows. Because this runs on every resume, stored values
     * replace whatever was typed before.
     */
    private fun prefillForm() {
        ChatInfoStore.loadChatInfo(this, infoStore)?.let { chatInfo ->
            if (chatInfo.isValid()) {
                findViewById<EditText>(R.id.input_name).setText(chatInfo.name, TextView.BufferType.EDITABLE)
                findViewById<EditText>(R.id.input_email).setText(chatInfo.email, TextView.BufferType.EDITABLE)
            }
        }
    }

    private fun isFormValid() = buildChatInfo().isValid()
    private fun isCountryAvailable() = buildChatInfo().isAvailableInCountry()

    /**
     * Missing views or text give "", the placeholder country or no selection gives "", and an
     * unknown device country gives "unknown". The last two fields are always empty strings.
     */
    private fun buildChatInfo(): ChatInfo {
        val name = findViewById<EditText>(R.id.input_name)?.text?.toString() ?: ""
        val email = findViewById<EditText>(R.id.input_email)?.text?.toString() ?: ""
        val countrySpinner = findViewById<Spinner>(R.id.input_user_country)
        val userCountryCode = countrySpinner?.let {
            (it.selectedItem as? Country)?.code
        } ?: ""
        val deviceCountryCode = DeviceInfo.getDeviceCountryCode(this) ?: "unknown"

        return ChatInfo(
            name,
            email,
            userCountryCode,
            deviceCountryCode,
            "",
            ""
        )
    }

    enum class ChatAvailability { INDIAFORCED, INDIACLOSED, GLOBALCLOSED, OPEN}

    /** India may be closed by remote config or by the store's status; otherwise the global status decides. */
    private fun computeAvailability(): ChatAvailability {
        // The flag key depends on the build: beta builds read freshchat_india_closed_beta.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val isIndia = ChatEligibility.isInIndia(this)
        val forced = if (SupportApplication.isBeta()) {
            remoteConfig.getBoolean("freshchat_india_closed_beta")
        } else {
            remoteConfig.getBoolean("freshchat_india_closed")
        }
        // Branches are checked in order, so the forced India flag wins over the store status. Only
        // a status equal to false counts as closed. For example, an Indian device with the flag
        // off and the store closed gives INDIACLOSED, and a device elsewhere with the store closed
        // gives GLOBALCLOSED.
        return when {
            isIndia && forced -> ChatAvailability.INDIAFORCED
            isIndia && infoStore.isChatOpen() == false -> ChatAvailability.INDIACLOSED
            infoStore.isChatOpen() == false -> ChatAvailability.GLOBALCLOSED
            else -> ChatAvailability.OPEN
        }
    }

    /**
     * Each closed state shows a message dialog titled with the chat label and its own dismiss
     * listener. The forced message comes from remote config, and the India-closed message uses
     * getClosedMessage(true).
     */
    private fun showAvailabilityDialog(availability: ChatAvailability){
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        when (availability) {
            ChatAvailability.INDIAFORCED -> {
                val closedIndiaMessage = remoteConfig?.getString("freshchat_india_closed_message")
                val dialog = BetaDialogs.createMessageDialog(getString(R.string.bottom_navigation_chat_label),
                    closedIndiaMessage,
                    this)
                dialog.setOnDismissListener(ForcedDismissListener(this))
                dialog.show()
            }
            ChatAvailability.INDIACLOSED -> {
                val message = infoStore.getClosedMessage(true)
                (BetaDialogs.createMessageDialog(getString(R.string.bottom_navigation_chat_label),
                    message,
                    this))
                    .also { it.setOnDismissListener(ClosedDismissListener(this)) }
                    .show()
            }
            ChatAvailability.GLOBALCLOSED -> {
                val message = infoStore.getClosedMessage()
                val dialog = BetaDialogs.createMessageDialog(getString(R.string.bottom_navigation_chat_label),
                    message,
                    this)
                dialog.setOnDismissListener(GlobalClosedDismissListener(this))
                dialog.show()
            }
            ChatAvailability.OPEN -> ChatDialogHelper.openChat(this,
                OpenChatCallback(this))
        }
    }

    /**
     * Dismisses the IMEI question so it is not left showing while the activity is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        imeiDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Runs after resume completes, marking HELP as the selected page.
     */
    override fun onPostResume() {
        super.onPostResume()
        selectPage(BaseActivity.SupportPage.HELP)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requests chat info whatever permission result arrives.
        observeChatInfo()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsCategory.SupportChat)
        // The prompt check runs before prefill, and when no prompt is needed it already requests
        // chat info.
        showImeiPromptIfNeeded()
        prefillForm()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Disables the transition animation for every activity started from here.
        overridePendingTransition(0, 0)
    }

    private fun showImeiPromptIfNeeded() {
        // When the IMEI is unavailable and the question has not been shown, the dialog appears and
        // chat info is not requested here; onRequestPermissionsResult is the other place that
        // requests it.
        if (!DeviceInfo.isImeiAvailable(this) && !imeiPromptShown) {
            imeiDialog = DialogFactory.createDialog(this, DialogFactory.questionDialogType(), R.string.chat_info_imei_question)
            imeiDialog?.show()
        } else {
            observeChatInfo()
        }
        imeiPromptShown = true
    }
}

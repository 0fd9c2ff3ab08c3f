/*
 * Collects a name, email and country for a support chat and saves them through ChatViewModel
 * before starting a chat. Validation runs live, so the submit button is enabled only while the
 * form passes isFormValid. On submit, a beta build goes to the sandbox region, a user in India
 * goes through the India opening-hours path, and everyone else goes to the global region. Firebase
 * Remote Config supplies the disabled countries, the India hours and closed messages, and the hint
 * text. Saved info from chatInfoLiveData refills the form, and a local broadcast receiver saves
 * the restore id while the fragment is resumed.
 */
package com.peldeto.support.features.chat.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.chat.analytics.ChatAnalytics
import ui.binding.FormBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.chat.model.ChatInfo
import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.features.chat.network.FreshChatService
import com.peldeto.support.features.chat.viewmodel.ChatViewModel
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.warranty.model.Country
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.spinner.CountrySpinnerAdapter
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.ImeiHelper
import com.peldeto.support.utils.LocaleHelper
import com.peldeto.support.utils.NetworkDialogs
import com.peldeto.support.utils.Status

import dialogs.dismissProgressDialog
import dialogs.observeOnce
import dialogs.showProgressDialog
import app.chat.hours.ChatHoursChecker
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatFragment : ToolbarFragment(R.layout.form), ViewBindingHost {
  private val binding by viewBinding(FormBinding::bind)
  private val chatViewModel: ChatViewModel by viewModel()
  private val deviceViewModel: DeviceViewModel by viewModel()

  /**
   * The closed message comes from remote config only when freshchat_india_closed is true;
   * otherwise the string resource is used. Note that this reads the non-beta flag even on beta
   * builds.
   */
  private fun getOpeningHours(): ChatOpeningHours {
    val remoteConfig = Firebase.remoteConfig
    val opens = remoteConfig["freshchat_india_opens_utc"].asString()
    val closes = remoteConfig["freshchat_india_closes_utc"].asString()

    val closedMessage =
      if (remoteConfig["freshchat_india_closed"].asBoolean())
        remoteConfig["freshchat_india_closed_message"].asString()
      else
        getString(R.string.chat_help_desk_closed_subtitle)

    return ChatOpeningHours(opens, closes, closedMessage)
  }

  /**
   * Returns whether chat is enabled for the given country code, i.e. it is not in the list of disabled chat countries.
   */
  private fun isCountryEnabled(countryCode: String): Boolean {
    // The value is a comma-separated list, and each entry is trimmed before comparing. For
    // example, " IN, BR" becomes ["IN", "BR"], so "BR" counts as disabled and "US" does not.
    val disabledCountries = Firebase.remoteConfig["support_chat_disabled_countries"].asString()

    return disabledCountries.split(",").map { it.trim() }.contains(countryCode).not()
  }

  private fun onChatButtonClick(view: View) {
    AnalyticsRepository.getInstance().postEvent(ChatAnalytics.supportChatTapEvent())

    val context = requireContext()

    // The chat info is saved before a region is chosen, and all of it happens inside the block
    // handed to NetworkDialogs. The beta check comes first, so beta users in India get the sandbox
    // rather than the India hours.
    NetworkDialogs.runWhenConnectedFragment(this, context) {
      sendChatInfo(requireContext())

      if (SupportApplication.isBeta()) {
        startChat(FreshChatService.ChatRegion.SANDBOX)
      } else if (LocaleHelper.isUserInIndia(requireContext())) {
        startChatWhenOpen()
      } else {
        startChat(FreshChatService.ChatRegion.GLOBAL)
      }
    }
  }

  private fun sendChatInfo(context: Context) {
    val name = binding.nameField.text.toString()
    val email = binding.emailField.text.toString()
    // This cast assumes every spinner item is a Country. A null code is stored as an empty string
    // and a missing IMEI as "unknown".
    val country = binding.spinner.selectedItem as Country
    val countryCode = country.code ?: ""
    val imei = ImeiHelper.getImei(context) ?: "unknown"

    val chatInfo = ChatInfo(name, email, countryCode, imei)

    chatViewModel.saveChatInfo(chatInfo)
  }

  /**
   * Starts the chat in the given region if the service is open for users in user's locale,
   * otherwise shows the closed message and starts the chat in English once it is dismissed.
   */
  private fun startChat(region: FreshChatService.ChatRegion) {
    // The push token is refreshed with the device label before the opening hours are fetched.
    chatViewModel.updatePushToken(deviceViewModel.getDeviceLabel())

    val locale = LocaleHelper.getLocaleCode()
    // Only the language part of the locale is kept, so "pt-BR" yields "pt".
    val language = locale.split("-").firstOrNull() ?: "en"
    val hoursLiveData = chatViewModel.getChatOpeningHours(locale)

    // Only the first emission is handled. When the service is open, the chat starts in the user's
    // language with the extra true argument. When it is closed, the chat starts in "en" without
    // that argument, and only after OK is pressed.
    hoursLiveData.observeOnce(this) { hours ->
      if (ChatHoursChecker.isServiceOpen(hours)) {
        chatViewModel.startChat(region, requireContext(), language, getString(R.string.chat_congratulations), true)
      } else {
        MaterialAlertDialogBuilder(requireContext()).apply {
          setTitle(R.string.chat_help_desk_closed_title)
          setMessage(hours.closedMessage)
          setNeutralButton(android.R.string.ok) { dialog, _ ->
            chatViewModel.startChat(region, context, "en", getString(R.string.chat_congratulations))
            dialog.dismiss()
          }

          show()
        }
      }
    }
  }

  /**
   * Starts the chat in India if it is not closed by remote config and the service is open,
   * otherwise shows the closed message.
   */
  private fun startChatWhenOpen() {
    val hours = getOpeningHours()
    // withinIndia is true when the closed flag is false; beta builds read the beta key and others
    // the normal key. For example, on a release build with freshchat_india_closed=false and hours
    // open, the INDIA chat starts with "en-IN". If the flag is true, the dialog shows whatever the
    // hours say.
    val withinIndia = !if (SupportApplication.isBeta()) Firebase.remoteConfig["freshchat_india_closed_beta"].asBoolean() else Firebase.remoteConfig["freshchat_india_closed"].asBoolean()

    if (withinIndia && ChatHoursChecker.isServiceOpen(hours)) {
      chatViewModel.startChat(FreshChatService.ChatRegion.INDIA, requireContext(), "en-IN", getString(R.string.chat_congratulations))
    } else {
      // This dialog only dismisses, and no chat is started here, unlike the closed branch of
      // startChat.
      val dialog = MaterialAlertDialogBuilder(requireContext())
        .setTitle(R.string.chat_help_desk_closed_title)
        .setMessage(hours.closedMessage)
        .setNeutralButton(android.R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }

      dialog.show()
    }
  }

  /**
   * When the chat SDK broadcasts its restore-id action, the receiver asks the view model to save
   * the restore id.
   */
  private val userRestoreReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      chatViewModel.saveRestoreId()
    }
  }

  override fun onPause() {
    super.onPause()

    // Unregistering in onPause pairs with the registration in onResume, so the receiver is active
    // only while the fragment is resumed.
    LocalBroadcastManager.getInstance(requireContext())
      .unregisterReceiver(userRestoreReceiver)
  }

  override fun onResume() {
    super.onResume()

    LocalBroadcastManager.getInstance(requireContext())
      .registerReceiver(userRestoreReceiver, IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both text fields re-run validation after every edit.
    binding.nameField.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) = updateSubmitButton()
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })

    binding.emailField.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) = updateSubmitButton()
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })

    binding.spinner.adapter = CountrySpinnerAdapter(requireContext(), LocaleHelper.getCountries(requireContext()))
    binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onNothingSelected(parent: AdapterView<*>?) {
      }

      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Nothing happens when the spinner supplies no row view.
        if (view == null) return

        // Position 0 disables submit directly without running validation. Other positions recolour
        // the shown text black and then validate.
        if (position == 0) {
          binding.submitButton.isEnabled = false
        } else {
          val spinnerText = view as TextView
          spinnerText.setTextColor(ContextCompat.getColor(spinnerText.context, R.color.black))
          updateSubmitButton()
        }
      }
    }

    val status = chatViewModel.chatInfoLiveData

    // This is observed with viewLifecycleOwner. SUCCESS assumes data is non-null, and refilling
    // the form fires the text watchers and the spinner listener, which recomputes the submit
    // state.
    status.observe(viewLifecycleOwner) {
      when (it.status) {
        Status.LOADING -> showProgressDialog()
        Status.SUCCESS -> {
          dismissProgressDialog()
          fillForm(it.data!!)
        }
        Status.FAILURE -> dismissProgressDialog()
      }
    }

    binding.submitButton.setOnClickListener(this::onChatButtonClick)

    // Without LinkMovementMethod, links in the HTML hint would not respond to taps.
    binding.hint.movementMethod = LinkMovementMethod.getInstance()

    val supplement = Firebase.remoteConfig["support_supplement"].asString()
    val privacyUrl = Firebase.remoteConfig["privacy_url"].asString()
    // form_hint takes the supplement and the privacy URL as format arguments, and the result is
    // then parsed as HTML with flags 0.
    val hintText = binding.hint.context.getString(R.string.form_hint, supplement, privacyUrl)

    binding.hint.text = Html.fromHtml(hintText, 0)
  }

  private fun updateSubmitButton() {
    binding.submitButton.isEnabled = isFormValid()
  }

  private fun isFormValid(): Boolean {
    val isNameValid = binding.nameField.text.toString().isNotEmpty()
    // The name only needs to be non-empty, so spaces alone pass, while the whole email string must
    // match Patterns.EMAIL_ADDRESS.
    val isEmailValid = Patterns.EMAIL_ADDRESS.matcher(binding.emailField.text.toString()).matches()
    val country = binding.spinner.selectedItem as Country
    val countryCode = country.code ?: ""
    // Because of the short-circuit, an empty code skips the remote config lookup in
    // isCountryEnabled.
    val isCountryValid = countryCode.isNotEmpty() && isCountryEnabled(countryCode)

    return isNameValid && isEmailValid && isCountryValid
  }

  private fun fillForm(chatInfo: ChatInfo) {
    binding.nameField.setText(chatInfo.name)
    binding.emailField.setText(chatInfo.email)

    // A fresh adapter is built only to look up the position of the saved code. setSelection with
    // that index then triggers onItemSelected like a user pick.
    val index = CountrySpinnerAdapter(requireContext(), LocaleHelper.getCountries(requireContext()))
      .findPositionByCode(chatInfo.countryCode)

    binding.spinner.setSelection(index)
  }
}

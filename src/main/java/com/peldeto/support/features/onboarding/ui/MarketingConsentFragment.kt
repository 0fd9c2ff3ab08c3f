/*
 * Shows the marketing consent screen, with a privacy text whose link can be tapped. Accept and
 * decline each log an analytics event and param, record the choice in OnboardingViewModel, then
 * move to the same destination. That destination comes from the "next" argument, or defaults to
 * the IMEI permission screen when no arguments were passed.
 */
package com.peldeto.support.features.onboarding.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentMarketingConsentBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.onboarding.viewmodel.OnboardingViewModel
import analytics.AnalyticsEvents
import com.peldeto.support.features.settings.analytics.AnalyticsParams
import com.peldeto.support.ui.HighlightsController
import com.peldeto.support.ui.ScreenHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.AppInfo
import com.peldeto.support.utils.navigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class MarketingConsentFragment : Fragment(R.layout.fragment_marketing_consent),
        ScreenHost, HighlightsController.Callback {

    private val viewModel: OnboardingViewModel by viewModel()

    private val binding by viewBinding(FragmentMarketingConsentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single instance is captured by both button listeners.
        val analytics = AnalyticsRepository.instance()

        // The same nextId is used for accept and decline, so the choice never changes where
        // onboarding goes next.
        val nextId = arguments?.getInt("next") ?: R.id.action_marketingConsentFragment_to_imeiPermissionFragment
        with(binding) {

            privacyText.run {
                // Needed so the privacy policy anchor in the HTML text reacts to taps.
                movementMethod = LinkMovementMethod.getInstance()
                // The string's single placeholder takes the privacy policy URL.
                text = Html.fromHtml(
                        resources.getString(R.string.onboarding_marketing_consent_privacy)
                                .format(AppInfo.privacyPolicyUrl()),
                        Html.FROM_HTML_MODE_LEGACY
                )
            }

            acceptButton.setOnClickListener {
                analytics.logEvent(AnalyticsEvents.marketingAccepted)
                analytics.setParams(AnalyticsParams.marketingAccepted)

                // The consent is recorded before navigating away, so the next screen sees the
                // stored choice.
                viewModel.allowMarketing()
                navigate(findNavController(), nextId)
            }

            declineButton.setOnClickListener {
                analytics.logEvent(AnalyticsEvents.marketingDeclined)
                analytics.setParams(AnalyticsParams.marketingDeclined)

                // The decline is recorded the same way as accept, just with the opposite value.
                viewModel.denyMarketing()
                navigate(findNavController(), nextId)
            }
        }
    }
}

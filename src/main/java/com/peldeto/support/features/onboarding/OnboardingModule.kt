/*
 * Registers a Koin factory, so each injection builds a fresh OnboardingViewModel from the
 * container's consent store, marketing consent service and Braze tracker.
 */
package com.peldeto.support.features.onboarding

import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.features.device.network.MarketingConsentService
import com.peldeto.support.features.onboarding.viewmodel.OnboardingViewModel
import consent.ConsentStore
import org.koin.dsl.module

val onboardingModule = module {
    factory {
        OnboardingViewModel(
            get<ConsentStore>(),
            get<MarketingConsentService>(),
            get<BrazeTracker>()
        )
    }
}

package com.peldeto.support.features.device.network

import com.peldeto.support.features.device.model.MarketingConsent
import com.peldeto.support.features.device.model.MarketingConsentQuery

import p5.a_2
import p5.i_2
import p5.o_2

internal interface MarketingConsentApi {
    /**
     * Relative path resolved against the Remote Config base URL. The response decodes into
     * MarketingConsent.
     */
    @o_2("api/Firebase/query")
    suspend fun queryMarketingConsent(@i_2("x-api-key") crmApiKey: String, @a_2 marketingConsentQuery: MarketingConsentQuery): MarketingConsent
}

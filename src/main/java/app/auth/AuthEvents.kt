package app.auth

import com.peldeto.support.features.analytics.AnalyticsEvent

object AuthEvents {
    val InitiatedGoogleSignInWorkflow get() = AnalyticsEvent("sign_in_start", mapOf("method" to "google"))
    val InitiatedEmailSignInWorkflow get() = AnalyticsEvent("sign_in_start", mapOf("method" to "email"))
}

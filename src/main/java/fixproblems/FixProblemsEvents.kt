package fixproblems

import com.peldeto.support.features.analytics.AnalyticsEvent

object FixProblemsEvents {
    fun fixProblemsTap() = AnalyticsEvent("navigation_tap", mapOf("target" to "fix_problems"))
}

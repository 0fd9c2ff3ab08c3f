package repair

import com.peldeto.support.features.analytics.AnalyticsEvent

object RepairEvents {
    fun bookRepair(model: String) = AnalyticsEvent("book_repair", mapOf("channel" to "repair_options", "model" to model))
}

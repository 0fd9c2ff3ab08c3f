/*
 * Named analytics event with string parameters, posted through the repository to trackers.
 */
package com.peldeto.support.features.analytics

data class AnalyticsEvent(
    val name: String,
    val params: Map<String, String>
) {
    override fun toString(): String = "Event(name=$name, params=$params)"

    companion object
}

/*
 * Models the items drawn on a care center map: the device position, individual care points and
 * buckets that aggregate points by count and bounds. Each item exposes a LatLng through the sealed
 * parent, so a renderer can place any subtype the same way. Care point names and addresses are
 * stored per language and resolved with a fallback chain. Opening hours are polymorphic, so JSON
 * must be parsed with the Gson instance from deserializer() to get the right subtype.
 */
package com.peldeto.support.features.carecenter.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Model entities used by Care center map rendering. */
sealed class CarePointMapItem {
    abstract val latLng: LatLng

    /** A map item marking the device location on the map. */
    data class DeviceLocation(override val latLng: LatLng) : CarePointMapItem()

    /**
     * Name and address maps are keyed by uppercase language code and are read only through getName
     * and getAddress.
     */
    data class CarePoint(
        private val name: Map<String, String>?,
        private val address: Map<String, CarePointAddress>?,
        val phone: List<String>?,
        val location: CarePointLocation?,
        val openingHours: Map<String, OpeningHours>?,
        val url: String?,
    ) : CarePointMapItem() {

        /**
         * A missing location yields (0,0), and so do unparseable coordinates.
         */
        override val latLng: LatLng
            get() = location?.getLatLng()?.value ?: LatLng(0.0, 0.0)

        data class CarePointAddress(
            val city: String?,
            val state: String?,
            val street: String?,
            val zip: String?,
        ) {

            private fun formatCityStateZip() = joinNonEmptyAndNonNullStrings(", ", city, state, zip)

            private fun joinNonEmptyAndNonNullStrings(separator: String, vararg parts: String?) =
                parts.filterNotNull().filter { it.isNotEmpty() }.joinToString(separator = separator)

            // Example: street "1 Main", city "Oslo", state null, zip "0150" gives "1 Main\nOslo,
            // 0150"; the line is skipped when all of city, state and zip are null or empty.
            fun toAddressString() =
                joinNonEmptyAndNonNullStrings("\n", street, formatCityStateZip())
        }

        data class CarePointLocation(
            val lat: String? = null,
            val lng: String? = null,
        ) {

            private fun getLatitude() = lat?.toDoubleOrNull() ?: 0.0

            private fun getLongitude() = lng?.toDoubleOrNull() ?: 0.0

            /**
             * Each call builds a new Lazy, so the cached value is not shared between calls; latLng
             * reads .value immediately.
             */
            fun getLatLng() = lazy { LatLng(getLatitude(), getLongitude()) }

            /**
             * Checks only for nulls, so a non-numeric string such as "abc" passes here but maps to
             * 0.0.
             */
            fun isValid() = lat != null && lng != null
        }

        sealed class OpeningHours {
            data class NoHours(val reason: String = "") : OpeningHours()
            data class OpeningAndClosingHours(val open: String, val close: String) : OpeningHours()
        }

        fun getAddress(language: String): CarePointAddress? {
            return getPreferredLanguageValue(language, address)
        }

        fun getName(language: String): String? {
            return getPreferredLanguageValue(language, name)
        }

        private fun <T> getPreferredLanguageValue(
            requestedLanguage: String,
            property: Map<String, T>?,
        ): T? {
            // Example: the requested "de" becomes "DE"; if only "EN" and "FR" exist, the "EN"
            // value wins; if neither "DE" nor "EN" exists, the map's first value is used.
            val languages = listOf(requestedLanguage.uppercase(), defaultLanguage)
            // Prefer the requested language, then the default one, then any available value
            val properties = languages.mapNotNull { property?.get(it) }

            return properties.firstOrNull() ?: property?.values?.firstOrNull()
        }

        companion object {
            private const val defaultLanguage = "EN"

            /** Returns a deserializer for CarePoint objects. */
            fun deserializer(): Gson {
                return GsonBuilder()
                    .registerTypeAdapter(OpeningHours::class.java, OpeningHoursDeserializer())
                    .create()
            }
        }

        private class OpeningHoursDeserializer : JsonDeserializer<OpeningHours> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type,
                context: JsonDeserializationContext,
            ): OpeningHours {
                return if (json?.isJsonObject == true) {
                    val openContext = json.asJsonObject

                    // Both keys are required; an object that has only "open" falls through to
                    // NoHours, which is filled from that object.
                    if (openContext.has("open") && openContext.has("close")) {
                        context.deserialize(
                            openContext,
                            OpeningHours.OpeningAndClosingHours::class.java,
                        )
                    } else {
                        context.deserialize(openContext, OpeningHours.NoHours::class.java)
                    }
                } else if (json?.isJsonPrimitive == true) {
                    // In case that we are trying to deserialize a json that doesn't match the
                    // OpeningAndClosingHours type, treat this as a NoHours and deserialize it as
                    // a String(reason).
                    val reason = json.asString
                    OpeningHours.NoHours(reason)
                } else {
                    // Null and JSON arrays end here with an empty reason.
                    OpeningHours.NoHours()
                }
            }
        }
    }

    data class CarePointBucket(
        val bounds: LatLngBounds,
        val count: Int,
        override val latLng: LatLng,
    ) : CarePointMapItem()
}

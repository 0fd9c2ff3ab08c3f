package com.peldeto.support.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

sealed class CarePointMapItem {

    abstract val latLng: LatLng

    data class DeviceLocation(override val latLng: LatLng) :
        CarePointMapItem()

    data class CarePointBucket(
        val bounds: LatLngBounds,
        val count: Int,
        override val latLng: LatLng
    ) : CarePointMapItem()

    data class CarePoint(
        private val name: Map<String, String>?,
        private val address: Map<String, CarePointAddress>?,
        val phone: List<String>?,
        val location: CarePointLocation?,
        val openingHours: Map<String, OpeningHours>?,
        val url: String?
    ) : CarePointMapItem() {

        /**
         * Get location's latLng, default empty LatLng value will return (0.0, 0.0)
         */
        override val latLng: LatLng
            get() = location?.latLng ?: LatLng(0.0, 0.0)


        /**
         * Get a preferred object with some language code.
         *
         * Checking order is:
         * 1. check preferred language
         * 2. if 1 failed, then check default language
         * 3. return any value in Map
         * 4. if all above failed, return null
         */
        private fun <T> getPreferredLanguageValue(language: String, map: Map<String, T>?): T? {
            // The language is upper-cased to match keys such as "EN". Missing keys are dropped, so
            // "en" checks "EN" twice without harm. A null or empty map yields null.
            val languagesToCheck = listOf(language.uppercase(), defaultLanguage)
            return languagesToCheck.mapNotNull { map?.get(it) }.firstOrNull() ?: map?.values?.firstOrNull()
        }

        /**
         * Get preferred address for a given language
         */
        fun getAddress(language: String): CarePointAddress? = getPreferredLanguageValue(language, address)

        /**
         * Get preferred name for a given language
         */
        fun getName(language: String): String? = getPreferredLanguageValue(language, name)


        /**
         * This class represent a care point opening hours.
         */
        sealed class OpeningHours {
            data class OpeningAndClosingHours(val open: String, val close: String) : OpeningHours()
            data class NoHours(val reason: String = "") : OpeningHours()
        }

        /**
         * Deserializer for [OpeningHours]
         */
        private class OpeningHoursDeserializer : JsonDeserializer<OpeningHours> {
            override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): OpeningHours =
                when {
                    json?.isJsonObject == true -> with(json.asJsonObject) {
                        // Both keys are required. An object with only one of them, or with a
                        // "reason" key, becomes NoHours, whose reason stays "" when absent.
                        if (has("open") && has("close")) {
                            // like {"open": "09:00", "close": "20:00"}
                            context.deserialize<OpeningHours.OpeningAndClosingHours>(this, OpeningHours.OpeningAndClosingHours::class.java)
                        } else {
                            // like {"openNow":false, ...
                            context.deserialize<OpeningHours.NoHours>(this, OpeningHours.NoHours::class.java)
                        }
                    }
                    // A JSON-looking string is kept whole as the reason and is never parsed into
                    // an object.
                    json?.isJsonPrimitive == true -> with(json.asString) {
                        // For "Closed", "{\"reason\": \"Appointment only\"}", "By appointment only" cases, those string are not in JSON object format
                        OpeningHours.NoHours(this)
                    }
                    else -> // not expecting this
                        OpeningHours.NoHours()
                }
        }

        /**
         * Class represent a care point location.
         */
        data class CarePointLocation(val lat: String? = null, val lng: String? = null) {

            /**
             * A missing or unparseable value becomes 0.0, the same as a real zero coordinate.
             */
            val latitude: Double
                get() = lat?.toDoubleOrNull() ?: 0.0


            val longitude: Double
                get() = lng?.toDoubleOrNull() ?: 0.0


            /**
             * Computed once on first use and not part of equals or copy. Since lat and lng are
             * vals, it cannot go stale.
             */
            val latLng: LatLng by lazy {
                LatLng(latitude, longitude)
            }

            /**
             * Tell if a location is valid, this might be helpful to tell if a care point has location.
             */
            fun isValid(): Boolean {
                // This only checks for non-null values, so an unparseable string still counts as
                // valid while mapping to 0.0.
                return lat != null && lng != null
            }
        }

        /**
         * Class represent a care point address
         */
        data class CarePointAddress(val city: String?, val country: String?, val state: String?, val street: String?, val zip: String?) {
            /**
             * Format as: city, state, zip
             */
            private fun formatCityStateZip(): String {
                // With city "A", a null state and zip "1", the result is "A, 1".
                return joinNonEmptyAndNonNullStrings(", ", city, state, zip)
            }

            private fun joinNonEmptyAndNonNullStrings(separator: String, vararg strings: String?): String =
                strings.filterNotNull().filter { it.isNotEmpty() }.joinToString(separator)

            /**
             * Format address as:
             * street
             * city, state, zip
             * country
             */
            fun format(): String {
                // Empty parts are dropped, so no blank lines appear. With only street "S" and zip
                // "1", the result is "S\n1". With no parts at all, it is "".
                return joinNonEmptyAndNonNullStrings("\n", street, formatCityStateZip(), country)
            }
        }

        companion object {

            private const val defaultLanguage = "EN"

            /**
             * [OpeningHours] is a special data class for Json Deserialize. Its Serialize not implemented.
             *
             * [OpeningHours] represent five different cases:
             * 1. "Closed" -> NoHours("Closed")(one string as reason)
             * 2. {"reason":"Appointment only"} -> NoHours("Appointment only")(one string as reason)
             * 3. {"open": "09:00","close": "20:00"} -> OpeningAndClosingHours("09:00", "20:00") (open and close values)
             * 4. {"openNow":false, ...} -> NoHours("") (use this for default case)
             * 5. "By appointment only" -> NoHours("By appointment only")(use this for default case)
             */
            fun deserializer(): Gson =
                GsonBuilder()
                    .registerTypeAdapter(OpeningHours::class.java, OpeningHoursDeserializer())
                    .create()
        }
    }

}

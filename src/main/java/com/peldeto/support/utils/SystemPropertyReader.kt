package com.peldeto.support.utils

import android.annotation.SuppressLint

object SystemPropertyReader {

    /**
     * System property reader.
     *
     * @param key The name of the system property to be read.
     * @return The value of the system property, or null if it could not be read.
     */
    @SuppressLint("BlockedPrivateApi")
    fun readSystemProperty(key: String): String? {
        return try {
            // Reads the hidden SystemProperties class through reflection. Any failure, including
            // blocked access, returns null.
            val systemPropertiesClass =
                Class.forName("android.os.SystemProperties")
            val getMethod =
                systemPropertiesClass.getMethod(
                    "get",
                    *arrayOf<Class<*>>(String::class.java)
                )

            // An unset key can come back as an empty string rather than null.
            getMethod.invoke(null, key) as String
        } catch (exception: Exception) {
            Logger.error("DangerousFunctions", "Could not read SystemProperty 'ro.boot.skuid'", exception)
            null
        }
    }
}

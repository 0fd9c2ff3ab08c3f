/*
 * Sends Koin log messages to Android Log under the tag [Koin], mapping DEBUG, INFO and ERROR to d,
 * i and e, and any other level to e.
 */
package app.koin.logger

import T4.b_2
import android.util.Log
import org.koin.core.logger.Level

class AndroidKoinLogger(level: Level = Level.INFO) : b_2(level) {
    private fun logToAndroid(msg: String, level: Level) = when (level) {
        Level.DEBUG -> Log.d("[Koin]", msg)
        Level.INFO -> Log.i("[Koin]", msg)
        Level.ERROR -> Log.e("[Koin]", msg)
        else -> Log.e("[Koin]", msg)
    }
    override fun i(level: Level, msg: String) {
        if (e() <= level) logToAndroid(msg, level)
    }
}

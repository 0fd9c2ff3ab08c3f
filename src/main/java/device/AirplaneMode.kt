package device

import android.content.Context
import android.provider.Settings

object AirplaneMode {
    /** True when the system's airplane mode setting is on; false without a context. */
    fun isAirplanModeActive(context: Context?): Boolean =
        context != null && Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
}

package startup

import android.content.Context
import org.threeten.bp.zone.ZoneRulesProvider

/** Start-up work that the date and time code needs before its first use. */
object AppInitializer {
    fun init(context: Context) {
        // Loads the time-zone rules that threetenbp carries, once, at process start rather than on
        // the first date parsed on a screen.
        ZoneRulesProvider.getAvailableZoneIds()
    }
}

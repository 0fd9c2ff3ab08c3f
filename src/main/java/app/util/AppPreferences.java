package app.util;

/**
 * The SharedPreferences file of the diagnostics SDK (session times, user mail, run flags, test
 * duration and automated run id).
 */
public abstract class AppPreferences {
    public static final String PREFS_NAME = "diagnostic_sdk_prefs";
}

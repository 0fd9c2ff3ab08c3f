// Stand-in for FirebaseRemoteConfig of com.google.firebase:firebase-config, which no registry serves.
// Values come from the defaults set with setDefaultsAsync; there is no Remote Config backend, so a
// fetch finds nothing new and activates nothing.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import androidx.annotation.XmlRes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final long LAST_FETCH_TIME_IN_MILLIS_NO_FETCH_YET = -1L;

    private static final Map<FirebaseApp, FirebaseRemoteConfig> instances = new HashMap<>();

    private final Context context;
    private Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long fetchTimeMillis = LAST_FETCH_TIME_IN_MILLIS_NO_FETCH_YET;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** One instance per FirebaseApp; throws IllegalStateException when FirebaseApp is not initialized. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseRemoteConfig config = instances.get(app);
        if (config == null) {
            config = new FirebaseRemoteConfig(app.getApplicationContext());
            instances.put(app, config);
        }
        return config;
    }

    public boolean getBoolean(String key) {
        return ((Value) getValue(key)).toBoolean(true);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return ((Value) getValue(key)).toLong(true);
    }

    /** The activated value, else the default, else the static value ("", 0, false). */
    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (activated.containsKey(key)) return new Value(activated.get(key), defaults.get(key));
        if (defaults.containsKey(key)) return new Value(defaults.get(key), null);
        return new Value(null, null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads {@code <defaultsMap><entry><key/><value/></entry>…} and replaces the defaults with it. */
    public Task<Void> setDefaultsAsync(@XmlRes int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) parsed.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults = parsed;
        }
        return Tasks.forResult(null);
    }

    /** No backend answers, so nothing new is activated and the task gives false. */
    public synchronized Task<Boolean> fetchAndActivate() {
        fetchTimeMillis = System.currentTimeMillis();
        return Tasks.forResult(false);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final long time = fetchTimeMillis;
        final FirebaseRemoteConfigSettings current = settings;
        return new FirebaseRemoteConfigInfo() {
            @Override public long getFetchTimeMillis() { return time; }
            @Override public FirebaseRemoteConfigSettings getConfigSettings() { return current; }
        };
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private static final String TRUE = "^(1|true|t|yes|y|on)$";
        private static final String FALSE = "^(0|false|f|no|n|off|)$";
        private final String value;
        private final String fallback;

        Value(String value, String fallback) {
            this.value = value;
            this.fallback = fallback;
        }

        @Override public String asString() {
            return value == null ? DEFAULT_VALUE_FOR_STRING : value;
        }

        @Override public boolean asBoolean() {
            return toBoolean(false);
        }

        @Override public long asLong() {
            return toLong(false);
        }

        /** Lenient (getBoolean): an unreadable value falls back to the default, then to false. */
        boolean toBoolean(boolean lenient) {
            if (value == null) return DEFAULT_VALUE_FOR_BOOLEAN;
            String v = value.trim().toLowerCase();
            if (v.matches(TRUE)) return true;
            if (v.matches(FALSE)) return false;
            if (lenient) return fallback != null && new Value(fallback, null).toBoolean(true);
            throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }

        long toLong(boolean lenient) {
            if (value == null) return DEFAULT_VALUE_FOR_LONG;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                if (lenient) return fallback == null ? DEFAULT_VALUE_FOR_LONG : new Value(fallback, null).toLong(true);
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }
    }
}

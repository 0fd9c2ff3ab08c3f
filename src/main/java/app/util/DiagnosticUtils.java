package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import auth.DeviceIdentifiers;

/**
 * Device and formatting utilities of the diagnostics SDK.
 */
public abstract class DiagnosticUtils {
    /**
     * Linux input scan code of the Google Assistant key (KEY_ASSISTANT).
     */
    public static final int ASSISTANT_KEY_SCAN_CODE = 583;

    /**
     * A byte count in the largest unit that keeps it at or above 1, e.g. 1536 gives "1.50 KB".
     */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static String formatDate(String pattern, long timeMillis, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(timeMillis));
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * True when the device has no telephony (a tablet without a modem).
     */
    public static boolean isWifiOnly(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || telephonyManager == null || telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    @SuppressWarnings("deprecation")
    public static boolean isDualSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getPhoneCount() > 1;
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public static boolean isAssistantKey(int scanCode) {
        return scanCode == ASSISTANT_KEY_SCAN_CODE;
    }

    /**
     * The IMEIs of both slots and the serial number; a value the app may not read stays empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static DeviceIdentifiers getDeviceInfo(Context context) {
        DeviceIdentifiers info = new DeviceIdentifiers();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            info.setImei(readImei(telephonyManager, 0));
            info.setImei2(readImei(telephonyManager, 1));
        }
        String serial = "";
        try {
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = "";
        }
        info.setSerialNumber(Build.UNKNOWN.equals(serial) || serial == null ? "" : serial);
        return info;
    }

    @SuppressLint("MissingPermission")
    private static String readImei(TelephonyManager telephonyManager, int slot) {
        try {
            String imei = telephonyManager.getImei(slot);
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * An id of the hardware build: the same for every device of one model and build.
     */
    public static String getHardwareId(Context context) {
        String build = Build.MANUFACTURER + Build.MODEL + Build.HARDWARE + Build.BOARD + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }

    /**
     * The device name the user set, or the model.
     */
    public static String getDisplayName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * The SDK's storage folder, ending with a separator: the app's external files folder when
     * external is set and there is one, else its internal files folder.
     */
    public static String getStoragePath(Context context, boolean external) {
        File dir = external ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The part of the name after its last dot, or "" when it has none.
     */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf(File.separatorChar) ? "" : name.substring(dot + 1);
    }

    /**
     * Called when the summary rows are loaded or seeded. The rows are already stored by Room, so
     * there is nothing more to save here.
     */
    public static void saveResults(Context context) {
    }
}

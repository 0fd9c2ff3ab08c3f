package auth;

import android.text.TextUtils;

/**
 * The device identifiers a diagnostic report is sent with: the two IMEIs and the serial number.
 */
public class DeviceIdentifiers {
    private String imei = "";
    private String imei2 = "";
    private String serialNumber = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * True when none of the three identifiers is known.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(imei2) && TextUtils.isEmpty(serialNumber);
    }
}

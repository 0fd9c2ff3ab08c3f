package model;

import auth.AuthResponse;

import java.util.List;

/**
 * The device identifiers and the peripherals (with their results) of one report.
 */
public class AuthRequest {
    private AuthResponse deviceInfo;
    private List peripherals;

    public AuthResponse getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(AuthResponse deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List getPeripherals() {
        return peripherals;
    }

    public void setPeripherals(List peripherals) {
        this.peripherals = peripherals;
    }
}

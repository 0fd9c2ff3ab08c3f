package model;

import auth.DeviceIdentifiers;

import java.util.List;

/**
 * The device identifiers and the peripherals (with their results) of one report.
 */
public class ReportRequest {
    private DeviceIdentifiers deviceInfo;
    private List peripherals;

    public DeviceIdentifiers getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceIdentifiers deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List getPeripherals() {
        return peripherals;
    }

    public void setPeripherals(List peripherals) {
        this.peripherals = peripherals;
    }
}

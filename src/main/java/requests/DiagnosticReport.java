package requests;

import com.google.gson.annotations.SerializedName;

import diagnostic.report.TestReport;

/**
 * The test report written to the result file and uploaded, with the id of the device it ran on.
 */
public class DiagnosticReport extends TestReport {
    @SerializedName("DeviceId")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Abstract Gson-mapped report of a diagnostic run. It holds device identifiers, build and software
 * versions, an overall result, user info, the total time taken and a list of per-test results. The
 * fields are written only through setters and are read back only through serialization under the
 * annotated keys. TestReportMapper fills the serial number, both IMEI values and the results; the
 * other fields stay null unless set elsewhere.
 */
package diagnostic.report;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public abstract class TestReport {
    @SerializedName("ActualTestTimeTaken")
    private String actualTestTimeTaken;
    @SerializedName("IMEI1")
    private String imei1;
    @SerializedName("IMEI2")
    private String imei2;
    @SerializedName("BuildNumber")
    private String buildNumber;
    @SerializedName("DeviceName")
    private String deviceName;
    @SerializedName("MasterResult")
    private String masterResult;
    @SerializedName("SerialNumber")
    private String serialNumber;
    @SerializedName("SWVersion")
    private String swVersion;
    /**
     * Serialized under the singular key TestResult, even though it holds one entry per test.
     */
    @SerializedName("TestResult")
    private List<TestItemResult> testResults;
    @SerializedName("UserInfo")
    private String userInfo;

    public void setActualTestTimeTaken(String actualTestTimeTaken) {
        this.actualTestTimeTaken = actualTestTimeTaken;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setMasterResult(String masterResult) {
        this.masterResult = masterResult;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Takes a raw List, so the element type is not checked at compile time; TestReportMapper
     * passes TestItemResult objects.
     */
    public void setTestResults(List testResults) {
        this.testResults = testResults;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One row per test holding the name, start time, end time, duration and result, all as
     * preformatted strings.
     */
    public static final class TestItemResult {
        @SerializedName("EndTime")
        private String endTime;
        @SerializedName("StartTime")
        private String startTime;
        @SerializedName("Result")
        private String result;
        @SerializedName("TestName")
        private String testName;
        @SerializedName("TimeTaken")
        private String timeTaken;

        public final void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public final void setResult(String result) {
            this.result = result;
        }

        public final void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public final void setTestName(String testName) {
            this.testName = testName;
        }

        public final void setTimeTaken(String timeTaken) {
            this.timeTaken = timeTaken;
        }
    }
}

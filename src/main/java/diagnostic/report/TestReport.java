package diagnostic.report;

import java.util.List;

import json.JsonField;

public abstract class TestReport {
    @JsonField("ActualTestTimeTaken")
    private String actualTestTimeTaken;
    @JsonField("IMEI1")
    private String imei1;
    @JsonField("IMEI2")
    private String imei2;
    @JsonField("BuildNumber")
    private String buildNumber;
    @JsonField("DeviceName")
    private String deviceName;
    @JsonField("MasterResult")
    private String masterResult;
    @JsonField("SerialNumber")
    private String serialNumber;
    @JsonField("SWVersion")
    private String swVersion;
    @JsonField("TestResult")
    private List<TestItemResult> testResults;
    @JsonField("UserInfo")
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
     * Elements are expected to be TestItemResult; the raw List parameter does not check this.
     */
    public void setTestResults(List testResults) {
        this.testResults = testResults;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One entry per tested peripheral. Times are preformatted strings and are empty when not
     * recorded.
     */
    public static final class TestItemResult {
        @JsonField("EndTime")
        private String endTime;
        @JsonField("StartTime")
        private String startTime;
        @JsonField("Result")
        private String result;
        @JsonField("TestName")
        private String testName;
        @JsonField("TimeTaken")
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

/*
 * Turns a ReportRequest into a TestReport whose concrete type a subclass chooses through
 * createReport. mapResponse copies the device serial number and IMEI values into the report. It
 * then builds one TestItemResult per peripheral with the peripheral's title, rounded duration,
 * formatted start and end times and result value. Finally it logs the summed duration and attaches
 * the list to the report.
 */
package diagnostic.report;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger;
import model.ReportRequest;
import auth.DeviceIdentifiers;
import app.util.DiagnosticUtils;

public abstract class TestReportMapper {
    /**
     * Factory for the concrete report type; mapResponse calls it once for each non-null request.
     */
    public abstract TestReport createReport();

    /**
     * The argument must be an ReportRequest or null. Null yields null, and any other type throws
     * ClassCastException.
     */
    public final Object mapResponse(Object response) {
        TestReport report;
        ReportRequest request = (ReportRequest)response;
        if (request != null) {
            report = this.createReport();
            DeviceIdentifiers authResponse = request.getDeviceInfo();
            String serialNumber;
            String imei1;
            String imei2;
            // Missing device info gives empty strings, not null, for all three identifiers.
            if (authResponse != null) {
                serialNumber = authResponse.getSerialNumber();
                imei1 = authResponse.getImei();
                imei2 = authResponse.getImei2();
            } else {
                imei2 = "";
                serialNumber = "";
                imei1 = "";
            }

            report.setSerialNumber(serialNumber);
            report.setImei1(imei1);
            report.setImei2(imei2);
            List peripherals = request.getPeripherals();
            // When isNotEmpty rejects the peripherals, this list stays empty, so a non-null
            // request always gets a results list.
            ArrayList results = new ArrayList();
            if (DiagnosticUtils.isNotEmpty(peripherals)) {
                long totalSeconds = 0L;
                for (Peripheral peripheral : (List<Peripheral>)peripherals) {
                    TestReport.TestItemResult item = new TestReport.TestItemResult();
                    TestResult testResult = peripheral.getTestResult();
                    // Converts milliseconds to whole seconds, rounding half up: 1499 ms gives 1
                    // ("1s"), 1500 gives 2 ("2s") and 400 gives 0 ("0s"). Only positive values are
                    // added to the total.
                    long seconds = Math.round(testResult.getTimeTaken() / 1000.0F);
                    String timeTaken;
                    if (seconds > 0L) {
                        totalSeconds += seconds;
                        timeTaken = seconds + "s";
                    } else {
                        timeTaken = "0s";
                    }

                    item.setTestName(peripheral.getType().getTitle());
                    item.setTimeTaken(timeTaken);
                    long startTime = testResult.getStartTime();
                    long endTime = testResult.getEndTime();
                    // Both times must be non-zero to be formatted; if either is 0, both fields are
                    // set to empty strings. The pattern gives 12-hour time with an AM/PM marker in
                    // the default locale.
                    if (startTime != 0L && endTime != 0L) {
                        item.setStartTime(DiagnosticUtils.formatDate("yyyy-MM-dd hh:mm:ss a", startTime, Locale.getDefault()));
                        item.setEndTime(DiagnosticUtils.formatDate("yyyy-MM-dd hh:mm:ss a", endTime, Locale.getDefault()));
                    } else {
                        item.setStartTime("");
                        item.setEndTime("");
                    }

                    item.setResult(testResult.getResult().getValue());
                    results.add(item);
                }

                // No space separates the number from the word; for example, durations of 3 and 5
                // seconds log "8Seconds".
                StringBuilder message = new StringBuilder();
                message.append(totalSeconds);
                message.append("Seconds");
                Logger.debug("Total Time :: ", message.toString());
            }

            report.setTestResults(results);
        } else {
            report = null;
        }

        return report;
    }
}

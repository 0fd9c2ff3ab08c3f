/*
 * Final step of submitDeviceInformation: receives the peripheral list loaded by loadTestHistory,
 * attaches a copy to the prepared ReportRequest, and passes the request, the device identifiers
 * and the caller's callback to validateAndUploadTestResult.
 */
package app.diagnostic;

import com.peldeto.app.diagnostic.model.Peripheral;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic3.DiagnosticLogger;

import app.diagnostic.core.ResultCallback;

import model.ReportRequest;
import auth.DeviceIdentifiers;

import logging.Logger;

public final class PeripheralCheckCallback implements ResultCallback {

    private final ReportRequest request;
    private final DeviceIdentifiers deviceInfo;
    private final ResultCallback callback;

    public PeripheralCheckCallback(ReportRequest authRequest, DeviceIdentifiers info, ResultCallback asyncCallbacker) {
        request = authRequest;
        deviceInfo = info;
        callback = asyncCallbacker;
    }

    /* Copies the received peripherals into the request and sends it with the device information */
    @Override
    public final void onResult(Object value) {
        // The cast is unchecked, so a non-list value throws ClassCastException here and a null
        // value throws at the loop below; either way nothing is uploaded.
        List<Peripheral> peripherals = (List<Peripheral>) value;

        List<Peripheral> list = new ArrayList<>();
        for (Peripheral peripheral : peripherals) {
            list.add(peripheral);
        }

        Logger.debug(DiagnosticApis.getTag(), "peripheralList size:" + list.size());
        request.setPeripherals(list);

        DiagnosticLogger.getClient().validateAndUploadTestResult(deviceInfo, request, callback);
    }
}

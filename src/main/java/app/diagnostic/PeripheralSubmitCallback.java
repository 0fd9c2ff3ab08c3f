package app.diagnostic;

import com.peldeto.app.diagnostic.model.Peripheral;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic3.DiagnosticLogger;

import app.diagnostic.core.ResultCallback;

import model.ReportRequest;

import logging.Logger;

/**
 * Result step of sendDeviceInformation. It attaches the loaded peripherals to the request and
 * passes it to saveReport.
 */
public final class PeripheralSubmitCallback implements ResultCallback {

    private final ReportRequest request;
    private final ResultCallback callback;

    public PeripheralSubmitCallback(ReportRequest authRequest, ResultCallback asyncCallbacker) {
        request = authRequest;
        callback = asyncCallbacker;
    }

    /* Copies the received peripherals into the request and sends it */
    @Override
    public final void onResult(Object value) {
        // A non-List value throws ClassCastException, and a null value fails in the loop.
        List<Peripheral> peripherals = (List<Peripheral>) value;

        List<Peripheral> list = new ArrayList<>();
        for (Peripheral peripheral : peripherals) {
            list.add(peripheral);
        }

        Logger.debug(DiagnosticApis.getTag(), "peripheralList size:" + list.size());
        request.setPeripherals(list);

        DiagnosticLogger.getClient().saveReport(request, callback);
    }
}

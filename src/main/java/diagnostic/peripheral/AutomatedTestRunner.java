/*
 * Runs a fixed queue of nine automated peripheral tests one after another.
 * initAutomatedPeripherals fills the static queue, and loadNext removes the head and asks
 * DiagnosticApis to run the matching test. Each finished test calls reportResult, which hands the
 * result to the shared static callback and then calls loadNext again until the queue is empty. All
 * state is static, so every instance and subclass shares one queue, one position counter and one
 * callback.
 */
package diagnostic.peripheral;

import app.diagnostic.DiagnosticApis;
import logging.Logger;
import callback.PeripheralResultCallback;
import factory.PeripheralDataFactory;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import java.util.LinkedList;

public class AutomatedTestRunner extends PeripheralTest {
    public static AutomatedTestRunner instance;

    public static PeripheralResultCallback resultCallback;

    public static final LinkedList<PeripheralData> pending = new LinkedList<>();

    /**
     * index counts the tests started in the current run, and size is the queue length at init;
     * both are -1 when no run is active. With nine entries, the first loadNext makes index 1, so
     * results are reported as 1 of 9 through 9 of 9.
     */
    public static int index = -1, size = -1;

    public static PeripheralData currentData;

    public static void initAutomatedPeripherals() {
        Logger.info("b","In initAutomatedPeripherals");
        // Only an empty queue is refilled; if entries are still waiting, index is left alone and
        // size becomes the remaining count.
        if (pending.isEmpty()) {
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.SIM1));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.SIM2));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.RAM_AND_STORAGE));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.EXTENDED_SD_CARD));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.CPU));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.REAL_TIME_CLOCK));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.GPS));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.WI_FI));
            pending.add(PeripheralDataFactory.getInstance().create(Peripheral.Type.BLUETOOTH));
            index = 0;
        }
        size = pending.size();
    }

    public static void loadNext() {
        Logger.info("b","In loadNext mAutomatedPeripherals size:" + pending.size());
        // The queue must not be empty here, because LinkedList.remove throws
        // NoSuchElementException on an empty list; reportResult checks this before calling.
        index++;
        currentData = pending.remove();
        Logger.info("b","Peripheral : " + currentData);
        Peripheral.Type type = currentData.getType();
        Logger.debug("b","loadNext : " + type.name() + " mIndex:" + index + " size:" + pending.size());
        DiagnosticApis api = DiagnosticApis.getInstance();
        switch (type) {
            case SIM1:
                api.executeSim1Test(resultCallback);
                break;
            case SIM2:
                api.executeSim2Test(resultCallback);
                break;
            case RAM_AND_STORAGE:
                api.executeRamAndStorageTest(resultCallback);
                break;
            case EXTENDED_SD_CARD:
                api.executeExtendedSdCardTest(resultCallback);
                break;
            case CPU:
                api.executeCpuTest(resultCallback);
                break;
            case REAL_TIME_CLOCK:
                api.executeRealTimeClockTest(resultCallback);
                break;
            case GPS:
                api.executeGpsTest(resultCallback);
                break;
            case WI_FI:
                api.executeWifiTest(resultCallback);
                break;
            case BLUETOOTH:
                api.executeBluetoothTest(resultCallback);
                break;
            // A type with no case starts no test, so nothing from here leads back to reportResult.
            default:
                break;
        }
    }

    public AutomatedTestRunner() {}

    /**
     * The callback goes into the static field, so the most recently constructed runner decides
     * where every queued test's result goes.
     */
    public AutomatedTestRunner(PeripheralResultCallback peripheralResultCallback) {
        initAutomatedPeripherals();
        resultCallback = peripheralResultCallback;
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
    }

    /**
     * Each finished test calls this. It reports, then starts the next queued test on the same
     * thread, so each test begins from inside the previous one's result path; after the last test,
     * index and size go back to -1.
     */
    public final void reportResult(Peripheral.Type type, TestResult testResult, HmdDiagnosticLibErrorCode errorCode) {
        Peripheral peripheral = reportPeripheralResult(type, testResult, null, errorCode);
        if(resultCallback!=null){
            resultCallback.onResult(peripheral, index, size, errorCode);
        }
        currentData =null;
        if (!pending.isEmpty()) {
            loadNext();
        } else {
            index = size = -1;
        }
    }
}

/*
 * Checks that RAM and internal storage are not too full, as one step of the automated queue.
 * startTest clears the exceeded flags and starts MemoryCheckThread, which measures both on a
 * background thread and hands the percentages to callback. onUsageResult sets the flags against
 * the limits; three seconds later, on the main thread, reportUsageResult finishes the test.
 * finishTestResult then calls the inherited reportResult, which starts the next queued test.
 */
package diagnostic.peripheral;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;
import app.util.DiagnosticUtils;
import logging.Logger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.util.UUID;

public final class RamStorageTest extends AutomatedTestRunner {
    public final String tag = RamStorageTest.class.getSimpleName();
    public static RamStorageTest instance;
    /**
     * Set to true in this class when a limit is exceeded, and cleared when a test starts.
     */
    public boolean ramExceeded, storageExceeded;

    /**
     * The lambda is bound to this instance, so the worker thread's report lands in this object's
     * onUsageResult.
     */
    public final UsageCallback callback = (ramUsage, storageUsage) -> onUsageResult(ramUsage, storageUsage);

    /**
     * Runs on the worker thread. The limits are inclusive: 90% RAM or 95% storage still pass,
     * while 91% or 96% fail. A null usage is skipped and counts as within its limit.
     */
    private void onUsageResult(RamUsage ramUsage, StorageUsage storageUsage) {
        if (ramUsage != null) {
            if (ramUsage.percent <= 90) {
                Logger.info(tag, "Ram : " + ramUsage.percent);
            } else {
                ramExceeded = true;
            }
        }
        if (storageUsage != null) {
            if (storageUsage.percent <= 95) {
                Logger.info(tag, "storage : " + storageUsage.percent);
            } else {
                storageExceeded = true;
            }
        }
        // Posting to the main looper moves finishing, and with it the start of the next queued
        // test, off the worker thread after a 3000 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> reportUsageResult(), 3000);
    }

    private void reportUsageResult() {
        TestResult.Result result;
        HmdDiagnosticLibErrorCode errorCode;
        // Either limit alone fails the test: RAM at 92% with storage at 50% gives FAIL with
        // RAM_STORAGE_LIMIT_REACH_ERROR.
        if (!ramExceeded && !storageExceeded) {
            result = TestResult.Result.PASS;
            errorCode = HmdDiagnosticLibErrorCode.NO_ERROR;
        } else {
            result = TestResult.Result.FAIL;
            errorCode = HmdDiagnosticLibErrorCode.RAM_STORAGE_LIMIT_REACH_ERROR;
        }
        finishTestResult(result, errorCode);
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);
        reportResult(Peripheral.Type.RAM_AND_STORAGE, testResult, errorCode);
        return testResult;
    }


    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        // Only LIB_NOT_INIT_ERROR from the base start is returned. Otherwise the check starts and
        // null is returned at once, before any measurement is taken.
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        } else {
            ramExceeded = false;
            storageExceeded = false;
            new RamStorageTest.MemoryCheckThread(((DiagnosticClient) DiagnosticLogger.getClient()).context, this.callback).start();
            return null;
        }
    }

    /**
     * This is an inner class, so its RamUsage and StorageUsage objects belong to the enclosing
     * test; both are created with percent 0 before run.
     */
    public final class MemoryCheckThread extends Thread {
        public final Context context;
        public final RamStorageTest.UsageCallback callback;
        public final RamStorageTest.RamUsage ramUsage;
        public final StorageUsage storageUsage;
        public final String tag = MemoryCheckThread.class.getSimpleName();

        public MemoryCheckThread(Context context, UsageCallback callback) {
            super();
            this.context = context;
            this.callback = callback;
            this.ramUsage = new RamUsage();
            this.storageUsage = new StorageUsage();
        }

        @Override
        public final void run() {
            // for RAM Usage
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long total = memoryInfo.totalMem;
            long free = memoryInfo.availMem;
            long used = total - free;
            String totalText = DiagnosticUtils.format(total);
            String freeText = DiagnosticUtils.format(free);
            String usedText = DiagnosticUtils.format(used);
            // Gives the used share of total RAM, truncated. For example, 4000 MB total with 1000
            // MB available gives 3000 / 4000 = 0.75, so 75; a share of 90.9% becomes 90 and
            // passes.
            int percent = (int) (((double) used / total) * 100);
            Logger.debug(this.tag, "RAM [total: " + totalText + ", free: " + freeText + ", used: " + usedText + ", percent: " + percent + "]");
            this.ramUsage.percent = percent;

            // for Storage Usage
            StorageStatsManager storageStatsManager = (StorageStatsManager) this.context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) this.context.getSystemService(Context.STORAGE_SERVICE);
            // If either service is missing or the storage query throws, storageUsage.percent stays
            // 0, and storage counts as within its limit.
            if (storageStatsManager != null && storageManager != null) {
                try {
                    // Only the default internal volume is measured; total, free, used and percent
                    // are reused from the RAM step and overwritten here.
                    UUID uuid = StorageManager.UUID_DEFAULT;
                    Logger.info(this.tag, "Storage: " + uuid);
                    total = storageStatsManager.getTotalBytes(uuid);
                    free = storageStatsManager.getFreeBytes(uuid);
                    used = total - free;
                    String totalText1 = DiagnosticUtils.format(total);
                    String freeText1 = DiagnosticUtils.format(free);
                    String usedText1 = DiagnosticUtils.format(used);
                    percent = (int) (((double) used / total) * 100);
                    Logger.debug(this.tag, "Storage [total: " + totalText1 + ", free: " + freeText1 + ", used: " + usedText1 + ", percent: " + percent + "]");
                    this.storageUsage.percent = percent;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The callback runs on this worker thread, once per run.
            if (this.callback != null) {
                this.callback.onUsage(this.ramUsage, this.storageUsage);
            }
        }
    }

    /**
     * Non-static, so instances can only be made from inside a RamStorageTest.
     */
    public abstract class UsageInfo {
        public int percent;
    }

    public final class RamUsage extends UsageInfo {
    }

    public final class StorageUsage extends UsageInfo {
    }

    /**
     * Receives both measurements together in a single call.
     */
    public interface UsageCallback {
        void onUsage(RamUsage ramUsage, StorageUsage storageUsage);
    }
}

/*
 * Checks whether a SIM is active in the slot given by simSlot, and reports the result as SIM1 for
 * slot 0 or SIM2 for any other slot. startTest needs READ_PHONE_STATE; without it the test fails
 * with PERMISSION_ERROR. Wi-Fi-only devices, and non-zero slots on devices that are not dual SIM,
 * end as NOT_APPLICABLE. Otherwise the active subscription list is searched for the slot: a match
 * gives PASS and keeps a TelephonyManager for that subscription, and no match gives FAIL with
 * SIM_NOT_PRESENT_ERROR.
 */
package diagnostic.peripheral;

import app.util.DiagnosticUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.util.List;
import java.util.Objects;

import logging.Logger;

public final class SimTest extends AutomatedTestRunner {
    private static final boolean assertionsOff = true;
    public final String tag = SimTest.class.getName();
    public static SimTest instance;

    public TelephonyManager telephonyManager;
    /**
     * Slot index compared with SubscriptionInfo.getSimSlotIndex(); startTest reads it, so it must
     * be set before the test starts.
     */
    public int simSlot;

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        }
        // currentData is a static field of AutomatedTestRunner and is only logged here.
        Log.d(tag, "Get SIM " + simSlot + " Peripheral : " + AutomatedTestRunner.currentData);
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            int simSlot = this.simSlot;
            // Check whether the device is Wi-Fi only or not.
            Logger.debug(tag, "In checkDeviceSupportType");
            Context context1 = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context1);
            boolean isWifiOnly = DiagnosticUtils.isWifiOnly(context1);
            // The Wi-Fi-only check comes first, so such a device reports NOT_APPLICABLE for either
            // slot without looking at subscriptions.
            if (isWifiOnly) {
                Logger.info(tag, "Wifi Only device.");
                finishTestResult(TestResult.Result.NOT_APPLICABLE,
                        HmdDiagnosticLibErrorCode.NO_ERROR);
                return null;
            }
            // Check whether SIM-2 support in device or not

            Context context2 = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context2);
            // Slot 0 is checked even on single-SIM devices; only other slots need dual-SIM
            // support. Example: simSlot 1 on a single-SIM phone ends here as NOT_APPLICABLE.
            if (!DiagnosticUtils.isDualSim(context2) && simSlot != 0) {
                Logger.info(tag, "The device does not support SIM 2.");
                Logger.info(tag, "SIM 2 Feature Not Applicable.");
                finishTestResult(TestResult.Result.NOT_APPLICABLE,
                        HmdDiagnosticLibErrorCode.NO_ERROR);
            } else {
                Logger.debug(tag, "In detectSimPresence simSlotIndex: " + simSlot);
                Context context3 = DiagnosticLogger.getClient().getContext();
                Objects.requireNonNull(context3);
                SubscriptionManager subscriptionManager = (SubscriptionManager) context3
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (!(assertionsOff || subscriptionManager != null)) {
                    throw new AssertionError();
                }
                try {
                    // Stays false unless some active subscription sits in simSlot; if more than
                    // one matches, telephonyManager stays bound to the last one found.
                    boolean result = false;
                    List<SubscriptionInfo> subscriptionList =
                            subscriptionManager.getActiveSubscriptionInfoList();
                    // A null list is treated like an empty one and falls through to FAIL.
                    if(subscriptionList != null) {
                        for (SubscriptionInfo subscriptionInfo : subscriptionList) {
                            if(subscriptionInfo.getSimSlotIndex() == simSlot) {
                                int subId = subscriptionInfo.getSubscriptionId();
                                TelephonyManager tm = (TelephonyManager) DiagnosticLogger.getClient().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                                if(tm != null) {
                                    // createForSubscriptionId gives a TelephonyManager scoped to
                                    // this SIM's subscription; a null system service only skips
                                    // this step, and the test still passes.
                                    telephonyManager = tm.createForSubscriptionId(subId);
                                } else {
                                    Logger.debug(tag, "Signal Strength: Telephony manager is null.");
                                }
                                result = true;
                            }
                        }
                    }

                    if (result) {
                        Logger.debug(tag, "TestSIM " + simSlot + " PASS");
                        finishTestResult(TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR);
                    } else {
                        Logger.debug(tag, "TestSIM " + simSlot + " FAIL");
                        finishTestResult(TestResult.Result.FAIL,
                                HmdDiagnosticLibErrorCode.SIM_NOT_PRESENT_ERROR);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger.debug(tag, "SecurityException : " + e.getMessage());
                }
            }
        } else {
            // Without READ_PHONE_STATE the subscription list cannot be read, so the test fails at
            // once instead of reporting NOT_APPLICABLE.
            Logger.info(tag, "TestSIM required Manifest.permission.READ_PHONE_STATE");
            finishTestResult(TestResult.Result.FAIL, HmdDiagnosticLibErrorCode.PERMISSION_ERROR);
        }
        return null;
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        Logger.debug(tag, "In finishTestResult : " + result + " getAutomatedAsyncCallback():" + AutomatedTestRunner.resultCallback);

        TestResult testResult = super.finishTestResult(result, errorCode);
        Logger.debug(tag, "In registerListener : false mTelephonyManager:" + this.telephonyManager);
        Peripheral.Type type = simSlot == 0 ? Peripheral.Type.SIM1 : Peripheral.Type.SIM2;
        reportResult(type, testResult, errorCode);

        return testResult;
    }

}

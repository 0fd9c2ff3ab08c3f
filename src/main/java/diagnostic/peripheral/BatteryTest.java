/*
 * Collects battery state from battery broadcasts into a BatteryInfo and hands it to the listener.
 * startTest registers the shared receiver for power-connected, power-disconnected and
 * battery-changed actions. Each delivery runs updateBatteryInfo, which turns the intent extras and
 * BatteryManager properties into display strings and then calls onBatteryInfo. The registered flag
 * guards the receiver, so finishTestResult and onTestStatusChanged unregister it at most once,
 * whichever of them runs first. When no battery is present the info field is rebuilt; otherwise
 * the same object is updated in place on each delivery.
 */
package diagnostic.peripheral;

import callback.InfoListener;
import callback.TestListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.StringIds;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import diagnostic.info.BatteryInfo;

import logging.Logger;

public final class BatteryTest extends PeripheralTest {
    /**
     * Set from the plugged extra in updateBatteryInfo: true for AC, USB or wireless, false
     * otherwise. It chooses between the charging and discharging rate formats and is copied into
     * info.
     */
    public boolean charging;
    /**
     * Shared by every startTest call; the actions are added there just before the receiver is
     * registered.
     */
    public final IntentFilter filter = new IntentFilter();
    public BatteryManager batteryManager;
    public InfoListener listener;
    public BatteryInfo info = new BatteryInfo();
    /**
     * True while receiver is registered with the client context. Each unregister path clears it
     * first, so a second path skips unregistering; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public boolean registered;
    public static BatteryTest instance;
    /**
     * Receives each matching broadcast. BATTERY_CHANGED is sticky, so registering also delivers
     * the current battery state at once, and the listener gets a first update without waiting for
     * a change.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.info("c", "Battery Info Receiver onReceive() called");
            BatteryTest.updateBatteryInfo(BatteryTest.this, intent);
        }
    };

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        // The timer is stopped and the receiver dropped before the status is forwarded, so no
        // further broadcast update reaches the listener once it is waiting for user confirmation.
        this.stopTestTimer();
        if (this.registered) {
            this.registered = false;
            ((DiagnosticClient) DiagnosticLogger.getClient()).context.unregisterReceiver(this.receiver);
        }

        TestListener callback;
        if ((callback = this.listener) != null) {
            callback.onExecutionCompletedWaitingForUserConfirmation(status);
        }

    }

    public static void updateBatteryInfo(BatteryTest batteryTest, Intent intent) {
        // Throws NullPointerException here when batteryTest is null, before any intent is read.
        batteryTest.getClass();
        int stringId;
        Logger.debug("c", "In updateBatteryInfo");
        // An intent without a "present" extra carries no battery state, so the latest
        // BATTERY_CHANGED state is read instead.
        if (!intent.hasExtra("present")) {
            // A null receiver registers nothing and only returns the last sticky intent, so
            // nothing needs unregistering. The power-connected and power-disconnected broadcasts,
            // which carry no battery extras, take this path.
            Intent stickyIntent = DiagnosticLogger.getClient().getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (stickyIntent == null) {
                // Without a sticky intent there is nothing to report, so the method returns
                // without calling the listener.
                return;
            }
            intent = stickyIntent;
        }
        boolean present = intent.getBooleanExtra("present", false);
        batteryTest.info.setPresent(present);
        BatteryInfo batteryInfo;
        if (!present) {
            // Battery is not present
            batteryTest.info = new BatteryInfo();
            batteryTest.info.setPresent(present);
        } else {
            // Battery is present
            Context context = DiagnosticLogger.getClient().getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // Fetched again on each update while a battery is present. It feeds the current and
            // charge-rate values below, which fall back to 0 when it is null.
            batteryTest.batteryManager = (BatteryManager) context.getSystemService("batterymanager");
            batteryInfo = batteryTest.info;

            // A missing status extra yields -1, which falls through to the unknown string.
            int status = intent.getIntExtra("status", -1);
            switch (status) {
                case 2:
                    stringId = StringIds.battery_status_charging;
                    break;
                case 3:
                    stringId = StringIds.battery_status_discharging;
                    break;
                case 4:
                    stringId = StringIds.battery_status_not_charging;
                    break;
                case 5:
                    stringId = StringIds.battery_status_full;
                    break;
                default:
                    stringId = StringIds.battery_status_unknown;
                    break;
            }

            batteryInfo.setStatus(DiagnosticLogger.getClient().getContext().getString(stringId));
            batteryInfo = batteryTest.info;
            int plugged = intent.getIntExtra("plugged", 0);
            // Assumed true and cleared only in the default case, so a missing plugged extra (0)
            // counts as not charging.
            batteryTest.charging = true;
            switch (plugged) {
                case 1:
                    stringId = StringIds.battery_plugged_ac;  // AC
                    break;
                case 2:
                    stringId = StringIds.battery_plugged_usb;  // USB
                    break;
                case 4:
                    stringId = StringIds.battery_plugged_wireless;  // Wireless
                    break;
                default:
                    stringId = StringIds.battery_plugged_none;  // Not plugged in
                    batteryTest.charging = false;
            }

            batteryInfo.setPowerSource(DiagnosticLogger.getClient().getContext().getString(stringId));
            batteryInfo = batteryTest.info;
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            // The percentage is truncated toward zero. Level 45 with scale 50 gives 45 / 50 * 100
            // = 90, and level 1 with scale 3 gives 33. If either extra is missing, the level is
            // shown as 0.
            batteryInfo.setLevel(level != -1 && scale != -1 ? String.valueOf((int)((float)level / (float)scale * 100.0F)) : String.valueOf(0));
            batteryInfo = batteryTest.info;
            int maxScale = intent.getIntExtra("scale", -1);
            // The raw scale is stored separately and is also shown as 0 when the extra is missing.
            batteryInfo.setScale(maxScale != -1 ? String.valueOf(maxScale) : String.valueOf(0));
            batteryInfo = batteryTest.info;
            // A missing health extra defaults to 0 and maps to the unknown string, as does any
            // value outside 2 to 7.
            int health = intent.getIntExtra("health", 0);

            switch (health) {
                case 2:
                    stringId = StringIds.battery_health_good;
                    break;
                case 3:
                    stringId = StringIds.battery_health_overheat;
                    break;
                case 4:
                    stringId = StringIds.battery_health_dead;
                    break;
                case 5:
                    stringId = StringIds.battery_health_over_voltage;
                    break;
                case 6:
                    stringId = StringIds.battery_health_failure;
                    break;
                case 7:
                    stringId = StringIds.battery_health_cold;
                    break;
                default:
                    stringId = StringIds.battery_health_unknown;
            }

            batteryInfo.setHealth(DiagnosticLogger.getClient().getContext().getString(stringId));
            batteryInfo = batteryTest.info;
            String current;
            if (batteryTest.batteryManager != null) {
                // Property 2 is read as current now in microamperes. Dividing by 1000 gives
                // milliamperes and the absolute value drops the sign, so -850000 becomes 850.0
                // whether the battery is charging or discharging.
                float currentMilliAmps = Math.abs(batteryTest.batteryManager.getLongProperty(2) / 1000.0F);
                int currentFormat = StringIds.battery_current_format;
                Object[] currentArgs = new Object[]{currentMilliAmps};
                current = DiagnosticLogger.getClient().getContext().getString(currentFormat, currentArgs);
            } else {
                // Without a BatteryManager the current is formatted as 0.
                current = DiagnosticLogger.getClient().getContext().getString(StringIds.battery_current_format, 0);
            }

            batteryInfo.setCurrent(current);
            batteryInfo = batteryTest.info;
            int voltage = intent.getIntExtra("voltage", 0);

            Logger.debug("c", "EXTRA_VOLTAGE:" + voltage);

            int voltageFormat = StringIds.battery_voltage_format;
            Object[] voltageArgs = new Object[]{voltage};
            batteryInfo.setVoltage(DiagnosticLogger.getClient().getContext().getString(voltageFormat, voltageArgs));
            batteryInfo = batteryTest.info;
            // The extra is in tenths of a degree, so 312 becomes 31.2.
            float temperature = intent.getIntExtra("temperature", 0) / 10.0F;
            stringId = StringIds.battery_temperature_format;
            Object[] temperatureArgs = new Object[]{temperature};
            batteryInfo.setTemperature(DiagnosticLogger.getClient().getContext().getString(stringId, temperatureArgs));
            batteryInfo = batteryTest.info;
            String technology;
            String technologyText;
            // A missing extras bundle, or a technology string that is absent or empty, falls back
            // to the unknown text.
            if (intent.getExtras() != null && !TextUtils.isEmpty(technology = intent.getExtras().getString("technology"))) {
                technologyText = technology;
            } else {
                technologyText = DiagnosticLogger.getClient().getContext().getString(StringIds.battery_technology_unknown);
            }

            batteryInfo.setTechnology(technologyText);
            batteryInfo = batteryTest.info;
            String chargeRateText;
            if (batteryTest.batteryManager != null) {
                // This is the same current-now reading as above, in milliamperes and without its
                // sign.
                float chargeCurrent = Math.abs(batteryTest.batteryManager.getLongProperty(2) / 1000.0F);
                int property;
                Object[] rateArgs;

                // These property reads only go to the debug log; none of them changes the stored
                // info.
                if (batteryTest.batteryManager != null) {
                    property = batteryTest.batteryManager.getIntProperty(4);
                    Logger.debug("c", "BATTERY_PROPERTY_CAPACITY:" + property);
                    property = batteryTest.batteryManager.getIntProperty(1);
                    Logger.debug("c", "BATTERY_PROPERTY_CHARGE_COUNTER:" + property);
                    property = batteryTest.batteryManager.getIntProperty(3);
                    Logger.debug("c", "BATTERY_PROPERTY_CURRENT_AVERAGE:" + property);
                    property = batteryTest.batteryManager.getIntProperty(2);
                    Logger.debug("c", "BATTERY_PROPERTY_CURRENT_NOW:" + property);
                    long energyCounter = batteryTest.batteryManager.getLongProperty(5);
                    Logger.debug("c", "BATTERY_PROPERTY_ENERGY_COUNTER:" + energyCounter);
                }

                // Design capacity is read through the hidden PowerProfile class
                double batteryCapacity = 0.0D;
                // Any failure here leaves batteryCapacity at 0, and the rate is then shown as 0.
                try {
                    Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(DiagnosticLogger.getClient().getContext());

                    Double getBatteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                            .getMethod("getBatteryCapacity").invoke(powerProfile);
                    Logger.info("c", "Battery capacity in mAh: " + getBatteryCapacity);

                    if (getBatteryCapacity != null) {
                        batteryCapacity = getBatteryCapacity;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Current in mA divided by design capacity in mAh gives percent per hour, so 1500
                // mA on a 3000 mAh battery gives 50.0. A capacity of 0, which includes every
                // reflection failure, skips the division and reports 0.
                float chargeRate = batteryCapacity > 0.0D ? (float)((double)chargeCurrent / batteryCapacity * 100.0D) : 0.0F;
                Logger.info("c", "Battery charging/discharging rate in %/hour: " + chargeRate);
                // The rate text follows the charging flag taken from the plugged extra, not the
                // sign of the current, which was dropped above.
                if (batteryTest.charging)
                    stringId = StringIds.battery_charging_rate_format;
                else
                    stringId = StringIds.battery_discharging_rate_format;

                rateArgs = new Object[]{Float.valueOf(chargeRate)};
                chargeRateText = DiagnosticLogger.getClient().getContext().getString(stringId, rateArgs);
            } else {
                // Without a BatteryManager the rate is 0 and always uses the charging format.
                chargeRateText = DiagnosticLogger.getClient().getContext().getString(StringIds.battery_charging_rate_format, 0);
            }

            batteryInfo.setChargeRate(chargeRateText);
            batteryInfo = batteryTest.info;
            batteryInfo.setCharging(batteryTest.charging);
        }

        InfoListener infoListener;
        // Called for both the present and absent cases, each time with whatever object info holds
        // now.
        if ((infoListener = batteryTest.listener) != null) {
            infoListener.onBatteryInfo(batteryTest.info);
        }

    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        // The base result is built first; then the receiver is dropped and the result is reported
        // under the battery type.
        TestResult finishingTestResult = super.finishTestResult(result, errorCode);
        if (registered) {
            registered = false;
            ((DiagnosticClient) DiagnosticLogger.getClient()).context.unregisterReceiver(receiver);
        }
        reportPeripheralResult(Peripheral.Type.BATTERY, finishingTestResult, listener, errorCode);
        return finishingTestResult;
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        // Only LIB_NOT_INIT_ERROR from the base start aborts; any other code goes on to
        // registration, and the method then returns null.
        HmdDiagnosticLibErrorCode code = super.startTest();
        HmdDiagnosticLibErrorCode notInitCode;
        if (code == (notInitCode = HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR)) {
            return notInitCode;
        } else {
            // Power connect and disconnect intents carry no battery extras and are resolved
            // through the sticky path in updateBatteryInfo.
            this.filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            this.filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            this.filter.addAction("android.intent.action.BATTERY_CHANGED");

            // The flag means a repeated start registers the receiver only once.
            if (!this.registered) {
                this.registered = true;
                Context context = ((DiagnosticClient) DiagnosticLogger.getClient()).context;
                if (context == null) {
                    throw new NullPointerException();
                }

                context.registerReceiver(this.receiver, this.filter);
            }

            return null;
        }
    }
}

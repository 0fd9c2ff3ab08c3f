/*
 * Builds the peripheral checklist as one ArrayList and hands it to the callback: a header, one
 * PeripheralGroup per category, then a footer. run first reads all stored peripherals. If there
 * are any, it regroups them by category with buildGroup. If there are none, it builds the default
 * set with buildGroup and buildPeripherals, inserts each peripheral into the database and writes
 * the returned row id back onto it. Both paths call DiagnosticUtils.saveResults before appending
 * the footer, and both do their database work synchronously, so run blocks its caller until that
 * work is done.
 */
package app.diagnostic.core;

import android.content.Context;

import app.diagnostic3.StringIds;
import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;
import model.FooterItem;
import model.HeaderItem;
import model.PeripheralGroup;
import app.util.DiagnosticUtils;
import logging.Logger;
import data.ListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PeripheralListLoader implements Runnable {

    /**
     * Log tag for every message this loader writes.
     */
    public static final String TAG = "z";

    /**
     * Used to resolve group titles and passed to DiagnosticUtils.saveResults.
     */
    public final Context context;
    public final AuthHost session;
    /**
     * Source of the stored peripherals, and target of the inserts when a default set is created.
     */
    public final AppDatabase db;
    /**
     * Receives the finished payload; when null, the result is dropped.
     */
    public final ResultCallback callback;

    public PeripheralListLoader(Context context, AuthHost session, AppDatabase db, ResultCallback callback) {
        this.context = context;
        this.session = session;
        this.db = db;
        this.callback = callback;
    }

    /**
     * Returns the default peripherals for one category in display order, each with its type, Kind
     * (MANDATORY or OPTIONAL) and Mode (AUTOMATIC or MANUAL). Each case adds all but its last
     * entry inside the switch and leaves the last one in peripheral, which is appended after the
     * switch. The default branch returns early so that no null is appended. Example: SENSOR yields
     * six entries, ALS first and FINGERPRINT last.
     */
    public static ArrayList buildPeripherals(Peripheral.Category category) {
        ArrayList peripherals = new ArrayList<>();
        Peripheral peripheral = null;
        switch (category) {
            case OTHER:
                peripherals.add(new Peripheral(Peripheral.Type.CPU, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.AUTOMATIC));
                peripherals.add(new Peripheral(Peripheral.Type.FLASH_LIGHT, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.REAL_TIME_CLOCK, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.AUTOMATIC));
                peripheral = new Peripheral(Peripheral.Type.VIBRATOR, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case BATTERY:
                peripheral = new Peripheral(Peripheral.Type.BATTERY, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case CAMERA:
                peripherals.add(new Peripheral(Peripheral.Type.MAIN_CAMERA, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.SELFIE_CAMERA, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripheral = new Peripheral(Peripheral.Type.TOUCH_LENS, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case SENSOR:
                peripherals.add(new Peripheral(Peripheral.Type.ALS, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.PROXIMITY, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.E_COMPASS, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.G_SENSOR, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.GYROSCOPE, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripheral = new Peripheral(Peripheral.Type.FINGERPRINT, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL);
                break;
            case MEMORY:
                peripherals.add(new Peripheral(Peripheral.Type.RAM_AND_STORAGE, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.AUTOMATIC));
                peripheral = new Peripheral(Peripheral.Type.EXTENDED_SD_CARD, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.AUTOMATIC);
                break;
            case CONNECTIVITY:
                peripherals.add(new Peripheral(Peripheral.Type.WI_FI, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.AUTOMATIC));
                peripherals.add(new Peripheral(Peripheral.Type.BLUETOOTH, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.AUTOMATIC));
                peripherals.add(new Peripheral(Peripheral.Type.GPS, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.AUTOMATIC));
                peripherals.add(new Peripheral(Peripheral.Type.NFC, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.FM, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripheral = new Peripheral(Peripheral.Type.USB, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case DISPLAY:
                peripherals.add(new Peripheral(Peripheral.Type.BRIGHTNESS, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.PIXEL_COLOR, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripheral = new Peripheral(Peripheral.Type.MULTI_TOUCH, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case AUDIO:
                peripherals.add(new Peripheral(Peripheral.Type.SPEAKER, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.RECEIVER, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL));
                peripherals.add(new Peripheral(Peripheral.Type.HEADSET_LOOPBACK, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.MANUAL));
                peripheral = new Peripheral(Peripheral.Type.MIC_HEADSET_LOOPBACK, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case KEYBOARD:
                peripheral = new Peripheral(Peripheral.Type.KEYBOARD, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.MANUAL);
                break;
            case SIM_CARD:
                peripherals.add(new Peripheral(Peripheral.Type.SIM1, category, Peripheral.Kind.MANDATORY, Peripheral.Mode.AUTOMATIC));
                peripheral = new Peripheral(Peripheral.Type.SIM2, category, Peripheral.Kind.OPTIONAL, Peripheral.Mode.AUTOMATIC);
                break;
            default:
                return peripherals;
        }

        // Appends the entry each case left for last, such as BATTERY's only entry or SIM2 after
        // SIM1.
        peripherals.add(peripheral);
        return peripherals;
    }

    /**
     * Creates a new group for a category. Only the title is resolved to text here, through
     * context; the description and each label are passed as resource ids. Labels are added in the
     * same order buildPeripherals uses for that category. There is no default branch, so a
     * category not listed yields null, and run uses the result without a null check.
     */
    public final PeripheralGroup buildGroup(Peripheral.Category category) {
        PeripheralGroup result = null;
        ArrayList descriptions = new ArrayList<>();
        switch (category) {
            case OTHER:
                descriptions.add(StringIds.cpuLabel);
                descriptions.add(StringIds.flashLightLabel);
                descriptions.add(StringIds.realTimeClockLabel);
                descriptions.add(StringIds.vibratorLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.otherTitle), StringIds.otherDescription, descriptions);
                break;
            case BATTERY:
                descriptions.add(StringIds.batteryLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.batteryTitle), StringIds.batteryDescription, descriptions);
                break;
            case CAMERA:
                descriptions.add(StringIds.mainCameraLabel);
                descriptions.add(StringIds.selfieCameraLabel);
                descriptions.add(StringIds.touchLensLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.cameraTitle), StringIds.cameraDescription, descriptions);
                break;
            case SENSOR:
                descriptions.add(StringIds.alsLabel);
                descriptions.add(StringIds.proximityLabel);
                descriptions.add(StringIds.eCompassLabel);
                descriptions.add(StringIds.gSensorLabel);
                descriptions.add(StringIds.gyroscopeLabel);
                descriptions.add(StringIds.fingerprintLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.sensorTitle), StringIds.sensorDescription, descriptions);
                break;
            case MEMORY:
                descriptions.add(StringIds.ramAndStorageLabel);
                descriptions.add(StringIds.sdCardLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.memoryTitle), StringIds.memoryDescription, descriptions);
                break;
            case CONNECTIVITY:
                descriptions.add(StringIds.wifiLabel);
                descriptions.add(StringIds.bluetoothLabel);
                descriptions.add(StringIds.gpsLabel);
                descriptions.add(StringIds.nfcLabel);
                descriptions.add(StringIds.fmLabel);
                descriptions.add(StringIds.usbLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.connectivityTitle), StringIds.connectivityDescription, descriptions);
                break;
            case DISPLAY:
                descriptions.add(StringIds.brightnessLabel);
                descriptions.add(StringIds.pixelColorLabel);
                descriptions.add(StringIds.multiTouchLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.displayTitle), StringIds.displayDescription, descriptions);
                break;
            case AUDIO:
                descriptions.add(StringIds.speakerLabel);
                descriptions.add(StringIds.receiverLabel);
                descriptions.add(StringIds.headsetLoopbackLabel);
                descriptions.add(StringIds.micHeadsetLoopbackLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.audioTitle), StringIds.audioDescription, descriptions);
                break;
            case KEYBOARD:
                descriptions.add(StringIds.keyboardLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.keyboardTitle), StringIds.keyboardDescription, descriptions);
                break;
            case SIM_CARD:
                descriptions.add(StringIds.simLabel);
                result = new PeripheralGroup(this.context.getString(StringIds.simCardTitle), StringIds.simCardDescription, descriptions);
                break;
        }
        return result;
    }

    @Override
    public final void run() {
        // Holds every stored peripheral across all categories; a null or empty result sends run
        // down the branch that builds and saves a default set.
        List previousPeripherals = db.peripheralDao().getAll();
        // Filled with HeaderItem, PeripheralGroup and FooterItem objects, in that order.
        ArrayList payload = new ArrayList();

        if (previousPeripherals != null && !previousPeripherals.isEmpty()) {
            Logger.info(TAG, "Previous peripherals found in database. Count: " + previousPeripherals.size());
            String title = context.getString(StringIds.peripheralsHeaderTitle);
            this.session.isSignedIn();
            // The header is always the first item of the payload.
            payload.add(new HeaderItem(title));

            Iterator iterator = previousPeripherals.iterator();
            while (iterator.hasNext()) {
                Peripheral peripheral = (Peripheral) iterator.next();
                // A new group is built for each stored peripheral; the check below decides whether
                // it is added or an earlier group is used instead.
                PeripheralGroup group = this.buildGroup(peripheral.getCategory());

                // contains and indexOf compare with PeripheralGroup.equals, so when an equal group
                // is already in the payload, that earlier instance receives the peripheral and the
                // new one is discarded. Groups therefore appear in the order in which their
                // category is first met among the stored peripherals.
                if (!payload.contains(group)) {
                    payload.add(group);
                } else {
                    group = (PeripheralGroup) payload.get(payload.indexOf(group));
                }

                // Removing any equal entry before adding keeps a single copy of the peripheral in
                // its group and places it after the entries added before it, so stored order is
                // kept within each group.
                group.peripherals.remove(peripheral);
                group.peripherals.add(peripheral);
            }
            // Called once all groups are filled and before the footer, at the same point as in the
            // default-set branch.
            DiagnosticUtils.saveResults(context);
            // The footer is always the last item.
            payload.add(new FooterItem());
        } else {
            Logger.info(TAG, "No previous peripherals found in database. Creating new peripherals.");
            payload = new ArrayList();
            String title = context.getString(StringIds.peripheralsHeaderTitle);
            this.session.isSignedIn();
            payload.add(new HeaderItem(title));

            // Default groups are appended in this fixed order, SIM_CARD first and BATTERY last,
            // and the payload keeps that order.
            Peripheral.Category category = Peripheral.Category.SIM_CARD;
            PeripheralGroup group = buildGroup(category);
            // Each group is filled before any of its peripherals has a database id; the insert
            // loop below assigns the ids.
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.KEYBOARD;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.DISPLAY;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.MEMORY;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.CAMERA;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.AUDIO;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.SENSOR;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.CONNECTIVITY;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.OTHER;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            category = Peripheral.Category.BATTERY;
            group = buildGroup(category);
            group.addPeripherals(buildPeripherals(category));
            payload.add(group);

            Logger.info(TAG, "Inserting peripherals in database.");

            Peripheral peripheral = null;

            int index = 0;
            ListItem item = null;
            // Taken after the header and the ten groups are added, so itemCount is 11 and the
            // footer appended later is never visited.
            int itemCount = payload.size();

            while (index < itemCount) {
                item = (ListItem) payload.get(index);
                ++index;

                // The header is skipped; only groups hold peripherals to insert.
                if (item instanceof PeripheralGroup) {
                    // Starts at -1 because it is incremented before each bounds check, which
                    // covers indices 0 through peripheralCount - 1.
                    int peripheralIndex = -1;
                    PeripheralGroup peripheralGroup = (PeripheralGroup) item;
                    ArrayList<Peripheral> list = peripheralGroup.peripherals;

                    int peripheralCount = peripheralGroup.peripherals.size();
                    while (true) {
                        ++peripheralIndex;
                        if (peripheralIndex >= peripheralCount) {
                            break;
                        }

                        peripheral = list.get(peripheralIndex);
                        // insert returns the new row id, which is stored on the peripheral so the
                        // objects handed to the callback carry their database ids; Math.toIntExact
                        // throws ArithmeticException if the id does not fit in an int.
                        // buildPeripherals supplies 32 peripherals for the ten groups:
                        // 2+1+3+2+3+4+6+6+4+1 in group order.
                        long rowId = (long) db.peripheralDao().insert(peripheral);
                        peripheral.setPeripheralId(Math.toIntExact(rowId));
                    }
                }
            }
            DiagnosticUtils.saveResults(this.context);
            payload.add(new FooterItem());
        }

        // The callback runs on the thread that ran this loader.
        if (this.callback != null) {
            this.callback.onResult(payload);
        }
    }
}

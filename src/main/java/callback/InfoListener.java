package callback;

import diagnostic.info.BatteryInfo;

/**
 * Test listener that also gets the battery readings each time they change.
 */
public interface InfoListener extends TestListener {

    void onBatteryInfo(BatteryInfo info);
}

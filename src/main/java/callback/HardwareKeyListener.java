package callback;

import com.peldeto.app.diagnostic.sdk.model.HardwareKeys;

/**
 * Test listener that also gets each hardware key the user presses.
 */
public interface HardwareKeyListener extends TestListener {

    void onHardwareKey(HardwareKeys key);
}

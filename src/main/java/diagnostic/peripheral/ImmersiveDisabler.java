/*
 * Undoes the full-screen window setup that ImmersiveEnabler applies to the PixelColorTest
 * activity, and is meant to be posted to the UI thread with runOnUiThread.
 */
package diagnostic.peripheral;

import android.view.WindowManager;

public final class ImmersiveDisabler implements Runnable {

    public final PixelColorTest test;

    public ImmersiveDisabler(PixelColorTest pixelColorTest) {
        test = pixelColorTest;
    }

    @Override
    public final void run() {
        WindowManager.LayoutParams attrs;
        PixelColorTest pixelColorTest = test;
        // Clears the same window flag value that ImmersiveEnabler sets with setFlags.
        pixelColorTest.activity.getWindow().clearFlags(1024);
        attrs = pixelColorTest.activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = 0;
        pixelColorTest.activity.getWindow().setAttributes(attrs);
        // ANDing with a negative mask clears selected visibility bits and keeps every other bit
        // the decor view already has.
        pixelColorTest.activity.getWindow().getDecorView().setSystemUiVisibility(pixelColorTest.activity.getWindow().getDecorView().getSystemUiVisibility() & -5895);
    }
}

/*
 * Switches the PixelColorTest activity window to full screen, lets content extend into the display
 * cutout and hides the system bars with sticky immersive behaviour; PixelColorTest posts it to the
 * UI thread when a test starts.
 */
package diagnostic.peripheral;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.util.Objects;

public final class ImmersiveEnabler implements Runnable {

    public final PixelColorTest test;

    public ImmersiveEnabler(PixelColorTest pixelColorTest) {
        test = pixelColorTest;
    }

    @Override
    public final void run() {
        WindowManager.LayoutParams attrs;
        PixelColorTest pixelColorTest = test;
        // The attributes are fetched, edited and then written back with setAttributes, because
        // editing the returned object alone does not apply the change to the window.
        attrs = pixelColorTest.activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = 1;
        pixelColorTest.activity.getWindow().setAttributes(attrs);
        Activity activity = pixelColorTest.activity;
        Objects.requireNonNull(activity);
        activity.getWindow().setFlags(1024, 1024);
        // ORing into the current visibility keeps any bits set elsewhere; ImmersiveDisabler later
        // masks bits out of the same value.
        pixelColorTest.activity.getWindow().getDecorView().setSystemUiVisibility(pixelColorTest.activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

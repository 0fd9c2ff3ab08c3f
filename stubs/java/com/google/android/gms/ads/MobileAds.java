// Stand-in for Google Mobile Ads' MobileAds (play-services-ads), which no registry serves in a version that fits.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public class MobileAds {
    /** With no ad network adapters to start, initialisation completes at once with none. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(() -> Collections.emptyMap());
        }
    }
}

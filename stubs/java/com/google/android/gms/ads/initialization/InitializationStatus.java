// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads), which no registry serves in a version that fits.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** The start state of each ad network adapter, by class name. */
    Map<String, Object> getAdapterStatusMap();
}

// Stand-in for AdListener of com.google.android.gms:play-services-ads, which is not served with what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

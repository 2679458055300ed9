// Stand-in for the Mobile Ads SDK (no ad service is rebuilt): initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public interface OnInitializationCompleteListener { void onInitializationComplete(Object status); }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(null);
    }
}

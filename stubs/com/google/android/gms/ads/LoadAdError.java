// Stand-in for the Mobile Ads SDK's LoadAdError (no ad service is rebuilt).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) { super(message); }
}

/*
 * Runnable that starts a load when run: it passes request.a() and the callback to d on a new td0
 * built from the stored context and ad unit id. An IllegalStateException is handed to
 * fa0.c(context).a under the tag "RewardedInterstitialAd.load".
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.fa0;
import com.google.android.gms.internal.ads.td0;

import x2.f_2;

public final class RewardedAdLoader implements Runnable {

    public final Context context;

    public final String adUnitId;

    public final f_2 request;

    public final LoadCallback callback;


    public RewardedAdLoader(Context context, String adUnitId, f_2 request, LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context contextVar = this.context;
        String adUnitIdVar = this.adUnitId;
        f_2 requestVar = this.request;
        LoadCallback callbackVar = this.callback;

        try {
            (new td0(contextVar, adUnitIdVar)).d(requestVar.a(), callbackVar);
        } catch (IllegalStateException e) {
            fa0.c(contextVar).a(e, "RewardedInterstitialAd.load");
        }
    }
}

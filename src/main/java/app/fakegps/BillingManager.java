/*
 * Singleton that tracks whether the monthly subscription is owned, saves that flag in shared
 * preferences and exposes it as LiveData. init stores the Application, restores any saved flag and
 * builds the billing client with this object as purchase listener. connectAndQuery then connects
 * (answered in b) or queries directly, fetching product details first and then existing
 * subscription purchases, whose results reach processPurchases and setPurchased. purchase,
 * getPrice and isPurchaseRequired all read the cached productDetails. State is static and shared,
 * so init must run before any other method.
 */
package app.fakegps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.w_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;

import j2.j_2;

import java.util.ArrayList;
import java.util.List;

import v8.m_2;

public final class BillingManager implements j2.d_2, j2.i_2 {
    public static final BillingManager INSTANCE = new BillingManager();
    private static com.android.billingclient.api.a_2 billingClient;
    /**
     * Null until a details response with code 0 arrives; it is set in that callback and read by
     * purchase and getPrice, and volatile so readers see the latest value.
     */
    private static volatile f_2 productDetails;
    private static Application app;

    /**
     * Holds null until init restores a saved flag or a purchase result arrives; isNotPurchased and
     * isPurchaseRequired treat that null differently.
     */
    private static final w_2 purchasedState = new w_2();
    private static final LiveData purchasedData = purchasedState;

    private static final g_2 monthlyProductParams =
            g_2.a()
                    .b(
                            m_2.b(
                                    g_2.b_2.a()
                                            .b("pro_subscription_monthly")
                                            .c("subs")
                                            .a()))
                    .a();

    private static final j_2 subsPurchasesParams =
            j_2.b().b("subs").a();

    private BillingManager() {
    }

    /**
     * Keeps purchases whose b() is 1, acknowledges those whose e() is false, then sets the flag
     * from whether any qualified, so an empty list stores false. Acknowledgement results are
     * discarded, and an unacknowledged purchase is only tried again on the next query.
     */
    private final void processPurchases(List<? extends Purchase> purchases) {
        var purchased = new ArrayList<Purchase>();
        for (var purchase : purchases) {
            if (purchase.b() == 1) {
                purchased.add(purchase);
            }
        }
        var toAcknowledge = new ArrayList<Purchase>();
        for (var p : purchased) {
            if (!p.e()) {
                toAcknowledge.add(p);
            }
        }
        for (var p : toAcknowledge) {
            billingClient.a(
                    j2.a_2.b().b(p.c()).a(),
                    BillingManager::ignoreResult);
        }
        setPurchased(!purchased.isEmpty());
    }

    /**
     * Reduces the offers to the one whose selected pricing phase has the smallest b(), keeping the
     * earlier offer on a tie because of <=; for values 500, 300, 300 the second offer wins. It
     * gives null with no details, no offer list or an empty list, since the identity is null.
     */
    private final f_2.e_2 findCheapestOffer() {
        var product = productDetails;
        if (product == null) {
            return null;
        }
        List<f_2.e_2> offers = product.e();
        if (offers == null) {
            return null;
        }
        return offers.stream().reduce(null,
                (best, next) -> {
                    if (best == null) return next;
                    var bestPhases = best.b().a();
                    var nextPhases = next.b().a();
                    var priceBest = ((f_2.c_2) m_2.v(bestPhases)).b();
                    var priceNext = ((f_2.c_2) m_2.v(nextPhases)).b();
                    return priceBest <= priceNext ? best : next;
                });
    }

    private final SharedPreferences getPreferences() {
        return app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private final void queryProductDetails() {
        billingClient.f(
                monthlyProductParams,
                BillingManager::onProductDetailsResponse);
    }

    /**
     * Details are stored only on result code 0, but purchases are fetched either way, so an owned
     * subscription is still found when the details query fails.
     */
    private static final void onProductDetailsResponse(
            com.android.billingclient.api.d_2 productResult,
            com.android.billingclient.api.h_2 details) {
        if (productResult.c() == 0) {
            productDetails = (f_2) m_2.w(details.a());
        }
        billingClient.g(
                subsPurchasesParams,
                BillingManager::onPurchasesResponse);
    }

    private static final void onPurchasesResponse(
            com.android.billingclient.api.d_2 purchasesResult,
            List<? extends com.android.billingclient.api.Purchase> purchases) {
        // A non-zero result code leaves the stored flag as it was.
        if (purchasesResult.c() == 0) INSTANCE.processPurchases(purchases);
    }

    private final void setPurchased(boolean value) {
        // We always write the current boolean (true/false) and read it back
        // in init() if present.
        getPreferences().edit().putBoolean("purchased", value).apply();
        purchasedState.j(value);
    }

    private static final void ignoreResult(com.android.billingclient.api.d_2 d) {
        // no-op
    }

    /**
     * Purchase-update callback: a null list counts as empty, and only a purchase with b() equal to
     * 1 sets the flag true and shows the success toast; it never sets false here, but the
     * following connectAndQuery refresh can, through processPurchases.
     */
    @Override
    public void a(
            com.android.billingclient.api.d_2 billingResult,
            java.util.List purchases) {
        java.util.List ps = (purchases != null) ? purchases : m_2.e();
        var anyPurchased = false;
        for (Object p : ps) {
            if (((Purchase) p).b() == 1) {
                anyPurchased = true;
                break;
            }
        }
        if (anyPurchased) {
            setPurchased(true);
            Toast.makeText(app, StringIds.PURCHASE_SUCCESS, Toast.LENGTH_LONG).show();
        }
        connectAndQuery();
    }

    public final void init(Application application) {
        app = application;
        // Only honor previously stored value if present
        if (getPreferences().contains("purchased")) {
            purchasedState.l(getPreferences().getBoolean("purchased", false));
        }
        // Registers this object as the purchase listener; building the client does not connect it,
        // so connectAndQuery must still be called.
        billingClient = com.android.billingclient.api.a_2.e(app)
                .d(this)
                .c(e_2.c()
                        .b()
                        .a())
                .b()
                .a();
    }

    /**
     * Connection-finished callback: only result code 0 starts the details and purchases chain;
     * other results are dropped until connectAndQuery runs again.
     */
    @Override
    public void b(com.android.billingclient.api.d_2 billingResult) {
        if (billingResult.c() == 0) {
            queryProductDetails();
        }
    }

    @Override
    public void c() {
    }

    /**
     * Queries at once when c() is true; otherwise it starts a connection only when b() returns 0,
     * and for any other value it does nothing.
     */
    public final void connectAndQuery() {
        if (billingClient.c()) {
            queryProductDetails();
        } else if (billingClient.b() == 0) {
            billingClient.h(this);
        }
    }

    /**
     * A flow starts only when both cached details and an offer exist, and counts as launched only
     * on result code 0; in any other case the unavailable toast is shown.
     */
    public final void purchase(Activity activity) {
        var pd = productDetails;
        var offer = findCheapestOffer();
        var launched = false;
        if (pd != null && offer != null) {
            var p = com.android.billingclient.api.c_2.b_2.b().c(pd).b(offer.a()).a();
            var params = com.android.billingclient.api.c_2.b().b(m_2.b(p)).a();
            var result = billingClient.d(activity, params);
            launched = result.c() == 0;
        }
        if (!launched) {
            Toast.makeText(activity, StringIds.PURCHASE_UNAVAILABLE, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null state counts as not purchased here.
     */
    public final boolean isNotPurchased() {
        var value = purchasedState.e();
        return !Boolean.TRUE.equals(value);
    }

    public final LiveData getPurchasedData() {
        return purchasedData;
    }

    /**
     * With a stored false and a known price the result is false; with a null state it is true
     * whatever the price.
     */
    public final boolean isPurchaseRequired() {
        var purchased = purchasedState.e();
        // False only when the state is known to be "not purchased" and a
        // price is available.
        return !Boolean.FALSE.equals(purchased) || getPrice() == null;
    }

    /**
     * Follows offer, pricing and phases, returning null as soon as any step is missing; the phase
     * comes from m_2.C, a different call from the m_2.v used when ranking offers.
     */
    public final String getPrice() {
        var offer = findCheapestOffer();
        if (offer == null) {
            return null;
        }
        var pricing = offer.b();
        if (pricing == null) {
            return null;
        }
        var phases = pricing.a();
        if (phases == null) {
            return null;
        }
        var phase = (f_2.c_2) m_2.C(phases);
        if (phase == null) {
            return null;
        }
        return phase.a();
    }
}

/*
 * Singleton that tracks whether the monthly subscription is owned, saves that flag in shared
 * preferences and exposes it as LiveData. init stores the Application, restores any saved flag and
 * builds the billing client with this object as purchase listener. connectAndQuery then connects
 * (answered in onBillingSetupFinished) or queries directly, fetching product details first and then existing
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
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {
    public static final BillingManager INSTANCE = new BillingManager();
    private static BillingClient billingClient;
    /**
     * Null until a details response with code 0 arrives; it is set in that callback and read by
     * purchase and getPrice, and volatile so readers see the latest value.
     */
    private static volatile ProductDetails productDetails;
    private static Application app;

    /**
     * Holds null until init restores a saved flag or a purchase result arrives; isNotPurchased and
     * isPurchaseRequired treat that null differently.
     */
    private static final MutableLiveData<Boolean> purchasedState = new MutableLiveData<>();
    private static final LiveData purchasedData = purchasedState;

    private static final QueryProductDetailsParams monthlyProductParams =
            QueryProductDetailsParams.newBuilder()
                    .setProductList(
                            CollectionsKt.listOf(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("pro_subscription_monthly")
                                            .setProductType("subs")
                                            .build()))
                    .build();

    private static final QueryPurchasesParams subsPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType("subs").build();

    private BillingManager() {
    }

    /**
     * Keeps purchases whose getPurchaseState() is 1, acknowledges those not yet acknowledged, then sets the flag
     * from whether any qualified, so an empty list stores false. Acknowledgement results are
     * discarded, and an unacknowledged purchase is only tried again on the next query.
     */
    private final void processPurchases(List<? extends Purchase> purchases) {
        var purchased = new ArrayList<Purchase>();
        for (var purchase : purchases) {
            if (purchase.getPurchaseState() == 1) {
                purchased.add(purchase);
            }
        }
        var toAcknowledge = new ArrayList<Purchase>();
        for (var p : purchased) {
            if (!p.isAcknowledged()) {
                toAcknowledge.add(p);
            }
        }
        for (var p : toAcknowledge) {
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(),
                    BillingManager::ignoreResult);
        }
        setPurchased(!purchased.isEmpty());
    }

    /**
     * Reduces the offers to the one whose first pricing phase has the smallest price in micros, keeping the
     * earlier offer on a tie because of <=; for values 500, 300, 300 the second offer wins. It
     * gives null with no details, no offer list or an empty list, since the identity is null.
     */
    private final ProductDetails.SubscriptionOfferDetails findCheapestOffer() {
        var product = productDetails;
        if (product == null) {
            return null;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers == null) {
            return null;
        }
        return offers.stream().reduce(null,
                (best, next) -> {
                    if (best == null) return next;
                    var bestPhases = best.getPricingPhases().getPricingPhaseList();
                    var nextPhases = next.getPricingPhases().getPricingPhaseList();
                    var priceBest = ((ProductDetails.PricingPhase) CollectionsKt.first(bestPhases)).getPriceAmountMicros();
                    var priceNext = ((ProductDetails.PricingPhase) CollectionsKt.first(nextPhases)).getPriceAmountMicros();
                    return priceBest <= priceNext ? best : next;
                });
    }

    private final SharedPreferences getPreferences() {
        return app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private final void queryProductDetails() {
        billingClient.queryProductDetailsAsync(
                monthlyProductParams,
                BillingManager::onProductDetailsResponse);
    }

    /**
     * Details are stored only on result code 0, but purchases are fetched either way, so an owned
     * subscription is still found when the details query fails.
     */
    private static final void onProductDetailsResponse(
            BillingResult productResult,
            QueryProductDetailsResult details) {
        if (productResult.getResponseCode() == 0) {
            productDetails = CollectionsKt.firstOrNull(details.getProductDetailsList());
        }
        billingClient.queryPurchasesAsync(
                subsPurchasesParams,
                BillingManager::onPurchasesResponse);
    }

    private static final void onPurchasesResponse(
            BillingResult purchasesResult,
            List<? extends com.android.billingclient.api.Purchase> purchases) {
        // A non-zero result code leaves the stored flag as it was.
        if (purchasesResult.getResponseCode() == 0) INSTANCE.processPurchases(purchases);
    }

    private final void setPurchased(boolean value) {
        // We always write the current boolean (true/false) and read it back
        // in init() if present.
        getPreferences().edit().putBoolean("purchased", value).apply();
        purchasedState.postValue(value);
    }

    private static final void ignoreResult(BillingResult d) {
        // no-op
    }

    /**
     * Purchase-update callback: a null list counts as empty, and only a purchase with getPurchaseState()
     * equal to 1 sets the flag true and shows the success toast; it never sets false here, but the
     * following connectAndQuery refresh can, through processPurchases.
     */
    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult,
            java.util.List purchases) {
        java.util.List ps = (purchases != null) ? purchases : CollectionsKt.emptyList();
        var anyPurchased = false;
        for (Object p : ps) {
            if (((Purchase) p).getPurchaseState() == 1) {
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
            purchasedState.setValue(getPreferences().getBoolean("purchased", false));
        }
        // Registers this object as the purchase listener; building the client does not connect it,
        // so connectAndQuery must still be called.
        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .enableAutoServiceReconnection()
                .build();
    }

    /**
     * Connection-finished callback: only result code 0 starts the details and purchases chain;
     * other results are dropped until connectAndQuery runs again.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            queryProductDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Queries at once when the client is ready; otherwise it starts a connection only when the
     * connection state is 0 (disconnected),
     * and for any other value it does nothing.
     */
    public final void connectAndQuery() {
        if (billingClient.isReady()) {
            queryProductDetails();
        } else if (billingClient.getConnectionState() == 0) {
            billingClient.startConnection(this);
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
            var p = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd).setOfferToken(offer.getOfferToken()).build();
            var params = BillingFlowParams.newBuilder().setProductDetailsParamsList(CollectionsKt.listOf(p)).build();
            var result = billingClient.launchBillingFlow(activity, params);
            launched = result.getResponseCode() == 0;
        }
        if (!launched) {
            Toast.makeText(activity, StringIds.PURCHASE_UNAVAILABLE, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null state counts as not purchased here.
     */
    public final boolean isNotPurchased() {
        var value = purchasedState.getValue();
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
        var purchased = purchasedState.getValue();
        // False only when the state is known to be "not purchased" and a
        // price is available.
        return !Boolean.FALSE.equals(purchased) || getPrice() == null;
    }

    /**
     * Follows offer, pricing and phases, returning null as soon as any step is missing; the phase
     * is the last one, while ranking offers compares the first.
     */
    public final String getPrice() {
        var offer = findCheapestOffer();
        if (offer == null) {
            return null;
        }
        var pricing = offer.getPricingPhases();
        if (pricing == null) {
            return null;
        }
        var phases = pricing.getPricingPhaseList();
        if (phases == null) {
            return null;
        }
        var phase = CollectionsKt.lastOrNull(phases);
        if (phase == null) {
            return null;
        }
        return phase.getFormattedPrice();
    }
}

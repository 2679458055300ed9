/*
 * Resource ids for toasts after a purchase succeeds or cannot go ahead.
 */
package app.fakegps;

// Toast texts of BillingManager.
public abstract class StringIds {
    public static final int PURCHASE_SUCCESS = R.string.purchaseSuccess;
    public static final int PURCHASE_UNAVAILABLE = R.string.purchaseUnavailable;
}

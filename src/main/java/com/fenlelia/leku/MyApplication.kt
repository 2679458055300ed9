/*
 * Sets up billing, the Mobile Ads SDK and process lifecycle tracking at startup. Each time the
 * process returns to the foreground, it may show an app-open ad, but only when BillingManager
 * reports no purchase and the mock-location app op is allowed. The activity callbacks keep
 * currentActivity at the latest started app activity, skipping starts while an ad is showing, and
 * that activity hosts the ad. AppOpenAdManager holds at most one loaded ad with its load time. It
 * treats an ad older than four hours as unavailable and starts a new load after every show
 * attempt.
 */
package com.fenlelia.leku

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import app.fakegps.BillingManager
import app.fakegps.NotificationApplication
import java.util.Date

/**
 * Application class that shows a full-screen app-open ad when the app returns to the
 * foreground.
 */
class MyApplication : NotificationApplication(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    private lateinit var appOpenAdManager: AppOpenAdManager
    /**
     * Only onActivityStarted writes this. It stays null until the first activity starts, and while
     * it is null no ad is shown.
     */
    private var currentActivity: Activity? = null

    /** True when the app is allowed to provide mock locations. */
    fun isMockLocationEnabled(): Boolean {
        // Checks the mock-location op for this process's uid and this app's package name. Any
        // exception thrown by the lookup or the check counts as not allowed.
        return try {
            val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            appOps.checkOp(
                AppOpsManager.OPSTR_MOCK_LOCATION,
                android.os.Process.myUid(),
                packageName,
            ) == AppOpsManager.MODE_ALLOWED
        } catch (_: Exception) {
            false
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Billing is initialised before the process observer is added, so onMoveToForeground can
        // query it.
        BillingManager.INSTANCE.init(this)
        registerActivityLifecycleCallbacks(this)
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {}
        // The process-level ON_START fires when the app as a whole comes to the foreground, not on
        // every switch between activities, so the ad check runs once per return.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to the foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Starts a billing connection and query on every foreground entry, before the purchase
        // check below.
        BillingManager.INSTANCE.connectAndQuery()

        // Show the app open ad if available.
        if (BillingManager.INSTANCE.isNotPurchased() && isMockLocationEnabled()) {
            currentActivity?.let { appOpenAdManager.showAdIfAvailable(it) }
        }
    }

    /** ActivityLifecycleCallback methods. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // An ad activity is started when an ad is showing, which could be AdActivity class from Google
        // SDK or another activity class implemented by a third party mediation partner. Updating the
        // currentActivity only when an ad is not showing will ensure it is not an ad activity, but an
        // activity from the app.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /** Loads and shows app open ads. */
    private class AppOpenAdManager {
        /**
         * Holds the loaded ad until it is dismissed or fails to show. It then becomes null until
         * the next load succeeds.
         */
        private var ad: AppOpenAd? = null
        /**
         * Set before the asynchronous load starts and cleared in both load callbacks, so a failed
         * load lets the next attempt try again.
         */
        private var isLoadingAd = false
        /**
         * MyApplication also reads this flag so that activities started during an ad are not
         * stored as currentActivity.
         */
        var isShowingAd = false

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private var loadTime: Long = 0

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        fun loadAd(context: Context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return
            }

            isLoadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context, AD_UNIT_ID, request, 1, object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(appOpenAd: AppOpenAd) {
                        // Called when an app open ad has loaded.
                        ad = appOpenAd
                        isLoadingAd = false
                        // Stored in epoch milliseconds for the four-hour check in wasLoadedWithin.
                        loadTime = Date().time
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Called when an app open ad has failed to load.
                        isLoadingAd = false
                    }
                }
            )
        }

        /** Check if ad exists and can be shown. */
        private fun isAdAvailable(): Boolean {
            // Example: an ad checked exactly 4 hours after loading gives a difference of 14400000
            // ms. That is not below 3600000 times 4, so the ad counts as expired and loadAd may
            // fetch a replacement.
            return ad != null && wasLoadedWithin(4)
        }

        /**
         * Checks whether the ad was loaded less than the given number of hours ago.
         *
         * @param numHours the number of hours to check against to determine if the ad is still loaded
         */
        private fun wasLoadedWithin(numHours: Long): Boolean {
            // Before any load, loadTime is 0, but ad is also null then, so isAdAvailable is
            // already false.
            val dateDifference: Long = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * numHours
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        fun showAdIfAvailable(activity: Activity) {
            // Delegates with a listener that does nothing.
            showAdIfAvailable(
                activity,
                object : OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        // Empty because the user will go back to the activity that shows the ad.
                    }
                }
            )
        }

        /**
         * Show the ad is one isn't already showing and exists.
         *
         * @param activity the activity that shows the app open ad
         * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
         */
        fun showAdIfAvailable(
            activity: Activity,
            onShowAdCompleteListener: OnShowAdCompleteListener
        ) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                return
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // If a load is already in flight, loadAd returns without starting another, so this
                // attempt shows nothing.
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
                return
            }

            // The callback is attached before show, so dismissal and failure both reset ad and
            // isShowingAd. Either one then starts the next load, using the same activity as
            // context.
            ad!!.setFullScreenContentCallback(
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        ad = null
                        isShowingAd = false
                        onShowAdCompleteListener.onShowAdComplete()
                        loadAd(activity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when an ad failed to show full content.
                        // Set the reference to null so isAdAvailable() returns false.
                        ad = null
                        isShowingAd = false
                        onShowAdCompleteListener.onShowAdComplete()
                        loadAd(activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                }
            )
            // Set before show so that onActivityStarted ignores the ad's own activity when it
            // starts.
            isShowingAd = true
            ad!!.show(activity)
        }
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    interface OnShowAdCompleteListener {
        /**
         * Called at most once per show attempt. It fires at once when no ad is available, or after
         * the ad is dismissed or fails to show. It is never called when an ad is already showing.
         */
        fun onShowAdComplete()
    }

    companion object {
        /**
         * The ad unit passed to every AppOpenAd.load call.
         */
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}

/*
 * Checks the premium purchase flow and the tutorial that start opens when mocking is denied. A
 * delivered purchase hides the premium control. The price sheet copes with a missing price and
 * with no store. The tutorial's slides depend on whether developer settings are on, and each slide
 * button is checked through the settings action of the intent it starts.
 */
package com.fenlelia.leku

import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import app.fakegps.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.github.appintro.AppIntroCustomLayoutFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumTutorialTest {
    private val activity = launchApp()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun unpay() {
        // BillingManager is a process-wide object: the paid state of one test must not reach the next.
        val state = BillingManager::class.java.getDeclaredField("purchasedState").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (state.get(null) as MutableLiveData<Boolean?>).value = null
    }

    @Test
    fun aDeliveredPurchaseHidesThePremiumControl() {
        val premium = activity.findViewById<View>(R.id.premium)
        assertEquals(View.VISIBLE, premium.visibility)
        val purchase = Purchase("""{"productId":"premium","purchaseToken":"token","purchaseState":0}""", "signature")
        // Response code 0 is Play Billing's OK, and purchaseState 0 in the JSON reads as
        // PURCHASED.
        BillingManager.INSTANCE.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(purchase))
        // Runs queued main-looper work before the checks.
        idle()
        assertFalse(BillingManager.INSTANCE.isNotPurchased())
        assertEquals(View.GONE, premium.visibility)
    }

    @Test
    fun withoutAPriceTheSheetHidesItAndDisablesConfirm() {
        activity.findViewById<View>(R.id.premium).performClick()
        idle()
        // With no store, the sheet tagged "price" gets no price: the price text is hidden and
        // confirm cannot be pressed.
        val sheet = activity.supportFragmentManager.findFragmentByTag("price")!!.requireView()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.price).visibility)
        assertFalse(sheet.findViewById<View>(R.id.confirm).isEnabled)
    }

    @Test
    fun confirmingAPriceWithoutAStoreShowsPurchaseUnavailable() {
        // Built directly with a price text, so the confirm button can be pressed.
        PriceBottomSheet.newInstance("1,99 €").show(activity.supportFragmentManager, "sheet")
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("sheet")!!.requireView()
        assertTrue(sheet.findViewById<android.widget.TextView>(R.id.price).text.contains("1,99 €"))
        sheet.findViewById<View>(R.id.confirm).performClick()
        assertEquals(activity.getString(R.string.purchaseUnavailable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startOpensTheTutorialWhileMockingIsNotAllowed() {
        val appOps = activity.getSystemService(AppOpsManager::class.java)
        // MODE_ERRORED for the mock-location op means this app may not mock, so start must open
        // the tutorial and start no service.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        activity.findViewById<View>(R.id.start).performClick()
        assertEquals(Tutorial::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, shadowOf(activity.application).nextStartedService)
    }

    /**
     * Each slide is taken to be a custom-layout fragment, and its layout id names the slide.
     */
    private fun Tutorial.slideLayouts() = slides.map { (it as AppIntroCustomLayoutFragment).layoutResId }

    private fun Tutorial.pressSlideButton(id: Int): String {
        window.decorView.findViewById<Button>(id).performClick()
        // The intent the button starts is identified by its action, such as the device info
        // settings.
        return shadowOf(this).nextStartedActivity.action!!
    }

    @Test
    fun tutorialSlidesLeadToBuildNumberThenToTheMockLocationApp() {
        val tutorial = Robolectric.buildActivity(Tutorial::class.java).setup().get()
        idle()
        assertEquals(listOf(R.layout.slide_dev_mode_default, R.layout.slide_mock_location_default), tutorial.slideLayouts())
        // With developer settings off, the first slide's button opens the device info settings,
        // where the build number is shown.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, tutorial.pressSlideButton(R.id.open_settings))

        // Turning the development_settings_enabled flag on drops the developer-mode slide, and the
        // remaining slide opens the developer settings.
        Settings.Global.putInt(activity.contentResolver, "development_settings_enabled", 1)
        val enabled = Robolectric.buildActivity(Tutorial::class.java).setup().get()
        idle()
        assertEquals(listOf(R.layout.slide_mock_location_default), enabled.slideLayouts())
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, enabled.pressSlideButton(R.id.open_settings))
    }
}

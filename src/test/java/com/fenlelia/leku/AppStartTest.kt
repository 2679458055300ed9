package com.fenlelia.leku

import android.graphics.Bitmap
import android.graphics.Canvas
import app.fakegps.BillingManager
import com.google.android.gms.maps.MapView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The README's start command: launches the app, prints what the screen shows and saves a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun startsUnpaidOnTheMapScreenWithoutAnAd() {
        val activity = launchApp()
        assertTrue(activity.application is MyApplication)
        val root = activity.window.decorView
        println("Screen texts: " + root.texts())
        assertTrue(activity.findViewById<MapView>(R.id.map).isShown)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png")

        // No store answers here: the app stays unpaid, and coming to the foreground shows no ad.
        (activity.application as MyApplication).onMoveToForeground()
        assertTrue(BillingManager.INSTANCE.isNotPurchased())
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.premium).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

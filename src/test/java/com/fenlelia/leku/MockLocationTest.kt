/*
 * Drives mock locations end to end. The start button sends an intent to LocationService,
 * runService plays that intent through a Robolectric service controller, and the tests read the
 * pushed positions back as the last known GPS location. TestProviderShadow lets test-provider
 * locations reach the location manager. The tests cover a fixed point, a looping route at the
 * slider's speed, a stop from the notification, and the floating joystick with and without the
 * overlay right.
 */
package com.fenlelia.leku

import android.Manifest
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.slider.Slider
import io.github.controlwear.virtual.joystick.android.JoystickView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [TestProviderShadow::class])
class MockLocationTest {
    private val activity = launchApp()
    /**
     * Grants fine location to the app. The same application shadow later yields the service
     * intents the app sent.
     */
    private val app = shadowOf(activity.application).apply { grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) }
    private val locationManager = activity.getSystemService(LocationManager::class.java)
    private var service: ServiceController<LocationService>? = null

    @After
    fun stop() {
        // timer is held by LocationService itself rather than by the test, so it is cancelled to
        // stop pushes from running on after a test.
        LocationService.timer?.cancel()
    }

    /** Runs the start command that the app last sent to LocationService. */
    private fun runService() {
        val intent = app.nextStartedService
        assertEquals(LocationService::class.java.name, intent.component!!.className)
        // The first start creates the service. Later starts reuse its controller, so a second
        // command reaches the same running instance.
        service = (service?.withIntent(intent) ?: Robolectric.buildService(LocationService::class.java, intent).create())
            .startCommand(0, 1)
    }

    private fun gps(): Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

    private fun awaitGps(lat: Double, lng: Double) = idleUntil {
        // Checks a match within 2e-5 degrees, about 2 m; it is false while no location has
        // arrived.
        gps()?.let { Math.abs(it.latitude - lat) < 2e-5 && Math.abs(it.longitude - lng) < 2e-5 } == true
    }

    private fun startAt(point: LatLng): Location {
        activity.tapMap(point)
        activity.findViewById<View>(R.id.start).performClick()
        runService()
        val picked = activity.findViewById<com.google.android.gms.maps.MapView>(R.id.map)
        var marker: LatLng? = null
        picked.getMapAsync { marker = it.markers.single().position }
        // Waits on the marker's position rather than the tapped point, because the tap went
        // through screen pixels.
        awaitGps(marker!!.latitude, marker!!.longitude)
        return gps()!!
    }

    @Test
    fun aFixedPointIsPushedAndASecondStartReplacesIt() {
        val first = startAt(LatLng(5.0, 10.0))
        val second = startAt(LatLng(5.0004, 10.0003))
        assertNotEquals(first.latitude, second.latitude, 1e-6)
    }

    @Test
    fun aRouteMovesAtTheSliderSpeedAndLoopsBack() {
        val a = LatLng(0.0, 0.0)
        val b = LatLng(0.0, 0.009)
        activity.showRoute(listOf(a, b), listOf(listOf(a, b)))
        activity.findViewById<Slider>(R.id.speed_slider).value = 36f
        activity.findViewById<CompoundButton>(R.id.loop).isChecked = true
        activity.findViewById<View>(R.id.start).performClick()
        runService()
        awaitGps(0.0, 0.0)
        // About 1,001 m at 36 km/h take about 100 s: half of that is half way.
        val total = Location("").distanceTo(Location("").apply { longitude = b.longitude }) / 10.0
        // total is the number of seconds per leg at 10 m/s, so total * 500 ms is half a leg: about
        // 100.1 s gives 50,050 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((total * 500).toLong()))
        // Half of the 0.009 degree leg.
        awaitGps(0.0, 0.0045)
        // With loop on, the position comes back: 1.8 legs in, it is 0.2 of the way from a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((total * 1300).toLong()))
        // 0.2 of 0.009 is 0.0018.
        awaitGps(0.0, 0.0018)
    }

    @Test
    fun stopFromTheNotificationEndsThePushes() {
        startAt(LatLng(5.0, 10.0))
        // An empty Intent acts as the notification's stop action, and runService then runs the
        // start command the receiver sent.
        ActionReceiver().onReceive(activity, Intent())
        runService()
        assertEquals(activity.getString(R.string.stoppedMessage), ShadowToast.getTextOfLatestToast())
        LocationService.Coordinates.latitude = "6.0"
        // The new latitude is set after the stop, followed by 1.5 s of wall-clock time, which
        // idling the looper would not give.
        Thread.sleep(1500)
        assertTrue(gps()?.latitude != 6.0)
    }

    @Test
    fun aJoystickMoveEastChangesTheLongitudeOnly() {
        val start = startAt(LatLng(5.0, 10.0))
        ShadowSettings.setCanDrawOverlays(true)
        activity.findViewById<View>(R.id.joystick).performClick()
        val intent = app.nextStartedService
        Robolectric.buildService(FloatingJoystickService::class.java, intent).create()
        val windows = shadowOf(activity.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl
        val joystick = windows.views.mapNotNull { it.findViewById<View>(R.id.joystick) as? JoystickView }.single()
        // A 200 by 200 layout puts the centre at (100, 100), so a move to (200, 100) is a full
        // push east with no north part.
        joystick.layout(0, 0, 200, 200)
        val t = SystemClock.uptimeMillis()
        joystick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200f, 100f, 0))
        idleUntil { gps()!!.longitude > start.longitude }
        // A delta of 0.0 means a purely east push must leave the latitude exactly as it was.
        assertEquals(start.latitude, gps()!!.latitude, 0.0)
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [OverlayPermissionShadow::class])
    fun aJoystickWithoutTheOverlayRightStopsAndIsDestroyedCleanly() {
        ShadowSettings.setCanDrawOverlays(false)
        // With overlays refused, OverlayPermissionShadow throws from addView; the service must
        // stop itself and then be destroyed without throwing.
        val joystick = Robolectric.buildService(FloatingJoystickService::class.java).create()
        assertTrue(shadowOf(joystick.get()).isStoppedBySelf)
        joystick.destroy()
    }
}

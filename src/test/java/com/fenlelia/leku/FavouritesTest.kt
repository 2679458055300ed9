/*
 * Checks the heart button's favourites against Paper storage, where each place is kept under the
 * key "route_" plus its name. save taps a point, clicks the heart and answers the name dialog.
 * open clicks the saved-places control, types the name, picks the single matching row and waits
 * until the heart is checked. Stored values take two forms, a bare "lat,lng" for a point and
 * "W:...|S:..." for a route, and the tests check that both survive a round trip through the map.
 */
package com.fenlelia.leku

import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity. The book is
     * wiped after the launch, so anything written during startup is cleared as well.
     */
    private val activity = launchApp().also { Paper.book().destroy() }
    private val map: GoogleMap = run {
        var map: GoogleMap? = null
        activity.findViewById<MapView>(R.id.map).getMapAsync { map = it }
        // The !! holds only because the map callback has already run by the time getMapAsync
        // returns here.
        map!!
    }

    /**
     * Read again on each call, because a click can close one dialog and open another.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Types [text] into the open dialog and confirms it. */
    private fun answer(text: String) {
        dialog().getInputField().setText(text)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // Runs the work posted by the click, such as the save and its toast, before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(name: String) {
        activity.findViewById<View>(R.id.saved).performClick()
        answer(name)
        val list = dialog().getListAdapter() as PlainListDialogAdapter
        assertEquals(1, list.itemCount)
        list.itemClicked(0)
        // Opening checks the heart, so callers uncheck it first; otherwise this wait would pass at
        // once.
        idleUntil { activity.heartButton.isChecked }
    }

    private fun save(point: LatLng, name: String): String {
        activity.tapMap(point)
        activity.heartButton.performClick()
        answer(name)
        assertTrue(activity.heartButton.isChecked)
        // For a tapped point the value is "lat,lng", in the form the split in the loop below
        // expects.
        return Paper.book().read<String>("route_$name")!!
    }

    @Test
    fun savesTwoPlacesAndReopensEach() {
        val home = save(LatLng(5.0, 10.0), "Home")
        assertEquals(activity.getString(R.string.heartAdded), ShadowToast.getTextOfLatestToast())
        val work = save(LatLng(5.001, 10.002), "Work")
        for ((name, stored) in listOf("Home" to home, "Work" to work)) {
            activity.heartButton.isChecked = false
            open(name)
            // Compared with the stored text rather than the asked point, because a tap goes
            // through screen pixels; "5.0,10.0" would give LatLng(5.0, 10.0).
            val (lat, lng) = stored.split(",").map(String::toDouble)
            assertEquals(LatLng(lat, lng), map.markers.single().position)
        }
    }

    @Test
    fun uncheckingRemovesAndLongPressRenames() {
        save(LatLng(5.0, 10.0), "Home")
        activity.heartButton.performLongClick()
        answer("Cottage")
        assertEquals(activity.getString(R.string.locationSaved), ShadowToast.getTextOfLatestToast())
        // The rename moves the entry, so the old key is gone.
        assertNull(Paper.book().read<String>("route_Home"))
        assertTrue(activity.heartButton.isChecked)

        activity.heartButton.performClick()
        assertFalse(activity.heartButton.isChecked)
        assertFalse(Paper.book().contains("route_Cottage"))
        assertEquals(activity.getString(R.string.heartRemoved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellingTheNameLeavesTheHeartUnchecked() {
        activity.tapMap(LatLng(5.0, 10.0))
        activity.heartButton.performClick()
        dialog().getActionButton(WhichButton.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.heartButton.isChecked)
        // Cancelling writes nothing at all, not even under another key.
        assertTrue(Paper.book().allKeys.isEmpty())
    }

    @Test
    fun aStoredRouteReloadsAsARouteAndARouteSavesInTheSameForm() {
        val stored = "W:1.0,2.0;1.1,2.1|S:1.0,2.0;1.05,2.05;1.1,2.1"
        Paper.book().write("route_Trip", stored)
        // A second entry makes the name typed in open narrow the list down to one row.
        Paper.book().write("route_Other", "3.0,4.0")
        open("Trip")
        assertEquals(listOf(LatLng(1.0, 2.0), LatLng(1.05, 2.05), LatLng(1.1, 2.1)), map.polylines.single().points)
        // The S part becomes the drawn line and the W part the markers, so saving again must
        // rebuild exactly the same text.
        assertEquals(listOf(LatLng(1.0, 2.0), LatLng(1.1, 2.1)), map.markers.map { it.position })

        activity.heartButton.isChecked = false
        activity.heartButton.performClick()
        answer("Trip copy")
        assertEquals(stored, Paper.book().read<String>("route_Trip copy"))
    }
}

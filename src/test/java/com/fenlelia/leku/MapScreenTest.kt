/*
 * Checks what a map tap and the search bar do to the single marker and to the address text. The
 * geocoder is the activity's own, and its Robolectric shadow is given the address to return before
 * each tap. Each check polls with idleUntil until the address or the search result is in.
 */
package com.fenlelia.leku

import android.location.Address
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    private fun address(line: String) = Address(Locale.US).apply { setAddressLine(0, line) }

    private fun LocationPickerActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        findViewById<MapView>(R.id.map).getMapAsync { map = it }
        return map!!
    }

    @Test
    fun tapsMoveTheMarkerAndShowEachAddress() {
        val activity = launchApp()
        val addressView = activity.findViewById<TextView>(R.id.address)
        for ((point, line) in listOf(LatLng(5.0, 10.0) to "1 First Street", LatLng(5.0004, 10.0003) to "2 Second Road")) {
            shadowOf(activity.geocoder).setFromLocation(listOf(address(line)))
            activity.tapMap(point)
            idleUntil { addressView.text == line }
            val marker = activity.map().markers.single().position
            // A tap goes through screen pixels, so the marker lands within 0.001 degree of the
            // asked point rather than on it.
            assertEquals(point.latitude, marker.latitude, 0.001)
            assertEquals(point.longitude, marker.longitude, 0.001)
        }
    }

    @Test
    fun noAddressShowsTheCoordinates() {
        val activity = launchApp()
        shadowOf(activity.geocoder).setFromLocation(emptyList())
        activity.tapMap(LatLng(5.0, 10.0))
        val p = activity.map().markers.single().position
        // With no address, the text is the marker's own latitude and longitude joined by a comma,
        // with no space.
        idleUntil { activity.findViewById<TextView>(R.id.address).text == "${p.latitude},${p.longitude}" }
    }

    private fun LocationSearchBar.search(text: String): Int {
        // -1 marks that no answer has come yet; the filter's callback replaces it with the result
        // count.
        var found = -1
        (adapter as android.widget.Filterable).filter.filter(text) { found = it }
        idleUntil { found >= 0 }
        return found
    }

    @Test
    fun searchMovesThePointToTypedCoordinatesAndRejectsMalformedOnes() {
        val activity = launchApp()
        val bar = activity.findViewById<LocationSearchBar>(R.id.search_bar)
        // A latitude of 91 lies outside -90 to 90, so it gives no result, while the valid pair
        // gives one.
        assertEquals(0, bar.search("91, 0"))
        assertEquals(1, bar.search("48.8584, 2.2945"))
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Search sets the typed point exactly, with no pixel rounding. It also keeps the typed
        // text as the address and clears the bar.
        assertEquals(LatLng(48.8584, 2.2945), activity.map().markers.single().position)
        assertEquals("48.8584, 2.2945", activity.findViewById<TextView>(R.id.address).text.toString())
        assertEquals("", bar.text.toString())
    }
}

package com.fenlelia.leku

import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationPickerActivity : BaseLocationActivity() {

    private inner class RouteLoader(private val key: String) {
        suspend fun runInScope() {
            // The stored route is read on the IO dispatcher. A missing entry leaves the screen
            // unchanged.
            val json = withContext(Dispatchers.IO) { Paper.book().read<String>("route_$key") }
            if (json == null) return
            // A value like "W:a|S:b|S:c" gives waypoint a and stops [b, c]. Any other value is
            // applied as a single point.
            if (json.startsWith("W:") && json.contains("|S:")) {
                val w = json.substringAfter("W:").substringBefore("|S:").toAurora()
                val s = json.substringAfter("|S:").split("|S:").filter { it.isNotBlank() }.map { it.toAurora() }
                setWaypoints(w, s)
            } else {
                sequence = null
                applyTo(json.toAurora())
            }
            heartButton.isChecked = true
        }
    }
}

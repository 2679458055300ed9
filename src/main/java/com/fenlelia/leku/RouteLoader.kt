/*
 * Reads a route stored in Paper under "route_" plus routeKey and draws it on the activity. A
 * string in the waypoint format goes to showRoute as a start point list and one or more
 * destination lists. Any other string is drawn as a single path after route stops are cleared.
 */
package com.fenlelia.leku

import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RouteLoader(
    private val activity: LocationPickerActivity,
    private val routeKey: String,
) {
    suspend operator fun invoke() {
        // The read runs on the IO dispatcher. If nothing is stored under this key, the method
        // returns without touching the activity.
        val saved = withContext(Dispatchers.IO) { Paper.book().read<String>("route_" + routeKey) } ?: return

        // A saved route is either "W:" + points followed by "|S:"-separated point lists, or a plain point list.
        if (saved.startsWith("W:") && saved.contains("|S:")) {
            val start = activity.parsePoints(saved.substringAfter("W:")
                .substringBefore("|S:"))
            // For example, "W:a|S:b|S:c" gives a start point list from "a" and destination lists
            // from "b" and "c". Blank segments are dropped.
            val dest = saved.substringAfter("|S:")
                .split("|S:")
                .filter(String::isNotBlank)
                .map { activity.parsePoints(it) }
            activity.showRoute(start, dest)
        } else {
            activity.setRouteStops(null)
            activity.showPath(activity.parsePoints(saved))
        }
        // Both branches leave the heart toggle checked.
        activity.heartButton.isChecked = true
    }
}

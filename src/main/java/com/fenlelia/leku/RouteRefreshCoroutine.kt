/*
 * Recomputes routes on the activity's map one spec at a time, where each spec pairs a directions
 * profile with indices into the activity's routePoints. For each spec it fetches directions
 * through the selected segments' endpoints and writes the returned segments back. Afterwards it
 * releases the job reference, hides progress, shows at most one error toast and calls onFinished
 * unless another refresh is pending.
 */
package com.fenlelia.leku

import android.widget.Toast
import app.fakegps.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class RouteRefreshCoroutine(
    private val routeSpecs: List<Pair<String, List<Int>>>,
    private val activity: LocationPickerActivity,
    private val onFinished: () -> Unit,
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // Captured so the finally block can tell whether the activity has started a newer job
        // since.
        val myJob = scope.coroutineContext[Job]
        var errorRes: Int? = null
        try {
            routeSpecs.forEach { (profile, route) ->
                // Start at the first point of the route's first segment, then the end of every segment
                val waypoints = listOf(activity.routePoints[route.first()].first()) +
                    route.map { activity.routePoints[it].last() }
                val chain = activity.fetchDirections(waypoints, profile)
                if (chain == null) {
                    errorRes = R.string.routeNotFound
                } else {
                    // Segment i of the chain replaces route[i], e.g. route [2,3] sends three
                    // waypoints and expects two segments back.
                    route.forEachIndexed { i, index -> activity.routePoints[index] = chain[i] }
                }
                route.forEach { activity.selectedIndices.remove(it) }
                activity.refreshRouteMarkers()
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates instead of being reported as a failed request.
            throw e
        } catch (e: Exception) {
            // Any other exception also skips the remaining specs, and only the last error set is
            // shown.
            errorRes = R.string.routeRequestFailed
        } finally {
            // Only clear the job reference if it still belongs to this run
            if (activity.routeJob === myJob) activity.routeJob = null
            activity.hideProgress()
        }
        errorRes?.let { Toast.makeText(activity.applicationContext, it, Toast.LENGTH_LONG).show() }
        if (!activity.isRefreshPending) onFinished()
    }
}

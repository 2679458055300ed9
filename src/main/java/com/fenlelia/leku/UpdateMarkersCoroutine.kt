/*
 * Refetches route segments one request at a time: each request names a profile and segment
 * indices, and the fetched paths replace those entries in routePoints. After each request the
 * indices are deselected and the markers refreshed. Afterwards it clears routeJob only if that job
 * still belongs to this coroutine, hides progress, toasts the latest failure, and calls onDone
 * unless a refresh is pending.
 */
package com.fenlelia.leku

import android.widget.Toast
import app.location.StringResources
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun UpdateMarkersCoroutine(
    routeRequests: List<Pair<String, List<Int>>>,
    activity: LocationPickerActivity,
    onDone: () -> Unit,
    scope: CoroutineScope,
) {
    val job = scope.coroutineContext[Job]
    var failureRes: Int? = null
    try {
        for ((profile, indices) in routeRequests) {
            // Start of the first segment followed by the end of every requested segment
            val waypoints = listOf(activity.routePoints[indices.first()].first()) +
                indices.map { activity.routePoints[it].last() }
            val results = activity.fetchDirections(waypoints, profile)
            if (results == null) {
                failureRes = StringResources.routeUnavailable
            } else {
                indices.forEachIndexed { i, idx -> activity.routePoints[idx] = results[i] }
            }
            indices.forEach { activity.selectedIndices.remove(it) }
            activity.refreshRouteMarkers()
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates, which skips the toast and onDone.
        throw e
    } catch (e: Exception) {
        failureRes = StringResources.routeError
    } finally {
        if (activity.routeJob == job) {
            activity.routeJob = null
        }
        activity.hideProgress()
    }
    failureRes?.let { Toast.makeText(activity.applicationContext, it, Toast.LENGTH_LONG).show() }
    if (!activity.isRefreshPending) onDone()
}

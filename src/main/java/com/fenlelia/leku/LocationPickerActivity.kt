/*
 * Lets the user pick one point or build a route of waypoints on a Google map, store and reload it
 * by name through Paper under "route_" keys, and pass it to LocationService in an intent. Map taps
 * go through onMapTap, either to selectPoint, which looks up the address on an IO thread, or to
 * addWaypoint, which adds a straight segment and queues its index in selectedIndices for
 * refreshRoute. refreshRoute groups the queued segments into runs and fetches them in one
 * coroutine held in routeJob. waypoints, routePoints and segmentProfiles are shared state that
 * refreshRouteMarkers redraws from. Drawing needs map, which only the getMapAsync callback sets.
 */
package com.fenlelia.leku

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.fakegps.BillingManager
import app.fakegps.CoordinateParser
import app.geocode.GeocoderLookup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.slider.Slider
import io.paperdb.Paper
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPickerActivity : BaseLocationActivity(), PriceBottomSheet.Listener {

    private inner class RouteLoader(private val key: String) {
        suspend fun runInScope() {
            val json = withContext(Dispatchers.IO) { Paper.book().read<String>("route_$key") }
            if (json == null) return
            if (json.startsWith("W:") && json.contains("|S:")) {
                val w = parsePoints(json.substringAfter("W:").substringBefore("|S:"))
                val s = json.substringAfter("|S:").split("|S:").filter { it.isNotBlank() }.map { parsePoints(it) }
                showRoute(w, s)
            } else {
                setRouteStops(null)
                showPath(parsePoints(json))
            }
            heartButton.isChecked = true
        }
    }

    /**
     * Checked while the shown point or route is stored under savedName; forgetSaved unchecks it
     * whenever the user changes the map.
     */
    lateinit var heartButton: CompoundButton
    private lateinit var map: GoogleMap
    private lateinit var addressView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var speedSlider: Slider
    private lateinit var profileGroup: MaterialButtonToggleGroup
    private lateinit var loopSwitch: SwitchCompat
    private lateinit var premiumButton: Button
    /**
     * Decides whether taps add waypoints or move the point, what refreshRouteMarkers draws, and
     * what saveLocation and startMocking use.
     */
    private var mode = LocationMode.LOCATION
    /**
     * The picked point, null until the first pick; askName then falls back to the camera target.
     */
    private var point: LatLng? = null
    /**
     * Name of the entry on screen without its "route_" prefix; null when nothing saved is shown.
     */
    private var savedName: String? = null
    /**
     * Last dialog opened by askName, kept so saveLocation and renameLocation can report into it
     * and closeLocationDialog can dismiss it.
     */
    private var nameDialog: MaterialDialog? = null
    /** The one Geocoder of the screen's address lookups. */
    val geocoder by lazy { Geocoder(this) }

    /** The route's waypoints, and one point list per segment between them. */
    private val waypoints = mutableListOf<LatLng>()
    val routePoints = mutableListOf<List<LatLng>>()
    /**
     * Profile per segment, index-aligned with routePoints, taken from the toggle when the segment
     * is made, so a later toggle change leaves existing segments as they are.
     */
    private val segmentProfiles = mutableListOf<String>()
    /** Segments still waiting for directions. */
    val selectedIndices = linkedSetOf<Int>()
    /**
     * The running fetch; refreshRoute checks isActive on it before starting another.
     */
    var routeJob: Job? = null
    /** Set by a tap during a fetch: another refresh runs when the current one ends. */
    var isRefreshPending = false

    val mapboxToken: String get() = getString(R.string.mapbox_token)
    /**
     * Read on each access, so a changed preference applies to the next fetch; the default is used
     * when the key is absent.
     */
    val directionsHost: String
        get() = getSharedPreferences("app_prefs", MODE_PRIVATE).getString("directions_host", "https://api.mapbox.com")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any Paper.book() call on this screen.
        Paper.init(this)
        setContentView(R.layout.activity_location_picker)
        addressView = findViewById(R.id.address)
        progress = findViewById(R.id.progress)
        heartButton = findViewById(R.id.heart)
        speedSlider = findViewById(R.id.speed_slider)
        profileGroup = findViewById(R.id.profile_group)
        loopSwitch = findViewById(R.id.loop)
        premiumButton = findViewById(R.id.premium)
        findViewById<LocationSearchBar>(R.id.search_bar).onPick = NewLocationFunction(this)
        // map is lateinit, so selectPoint and refreshRouteMarkers must not run before this
        // callback has set it.
        findViewById<MapView>(R.id.map).getMapAsync { googleMap ->
            map = googleMap
            map.setOnMapClickListener(::onMapTap)
            map.setOnMapLongClickListener(::onMapTap)
        }
        // Only the checked event sets the mode; the other button's unchecked event is ignored.
        findViewById<MaterialButtonToggleGroup>(R.id.mode_group).addOnButtonCheckedListener { _, id, checked ->
            if (checked) {
                mode = if (id == R.id.mode_route) LocationMode.ROUTE else LocationMode.LOCATION
                refreshRouteMarkers()
            }
        }
        val speedValue = findViewById<TextView>(R.id.speed_value)
        val speedProfile = findViewById<TextView>(R.id.speed_profile)
        speedSlider.addOnChangeListener(app.location.SliderChangeListener(speedValue, speedSlider, speedProfile, profileGroup))
        // Called once with fromUser false, so the labels show the initial value without changing
        // the checked profile.
        showSpeed(speedValue, speedSlider, speedProfile, profileGroup, speedSlider, speedSlider.value, false)
        // A click toggles the button before this listener runs, so isChecked is the new state:
        // checking asks for a name, unchecking deletes the entry.
        heartButton.setOnClickListener { if (heartButton.isChecked) askName(null) else removeSaved() }
        // Renames only when an entry is shown; returning true consumes the press.
        heartButton.setOnLongClickListener { savedName?.let(::askName); true }
        findViewById<View>(R.id.start).setOnClickListener { startMocking() }
        findViewById<View>(R.id.stop).setOnClickListener {
            ContextCompat.startForegroundService(this, Intent(this, LocationService::class.java).setAction("com.fenlelia.leku.action.STOP"))
        }
        findViewById<View>(R.id.joystick).setOnClickListener { openJoystick() }
        findViewById<View>(R.id.provider).setOnClickListener { chooseProvider() }
        findViewById<View>(R.id.saved).setOnClickListener { askSavedQuery() }
        premiumButton.setOnClickListener {
            // An unknown price is passed as an empty string, which PriceBottomSheet shows with its
            // confirm button disabled.
            PriceBottomSheet.newInstance(BillingManager.INSTANCE.price ?: "").show(supportFragmentManager, "price")
        }
        @Suppress("UNCHECKED_CAST")
        (BillingManager.INSTANCE.purchasedData as LiveData<Boolean?>).observe(this) {
            premiumButton.visibility = if (it == true) View.GONE else View.VISIBLE
        }
    }

    override fun onPriceConfirmed() = BillingManager.INSTANCE.purchase(this)

    private fun onMapTap(tapped: LatLng) {
        // Any tap leaves the saved state, even one that only extends the route.
        forgetSaved()
        if (mode == LocationMode.ROUTE) addWaypoint(tapped) else selectPoint(tapped, null)
    }

    /** Moves the point and its marker; with no address given, the address is looked up. */
    private fun selectPoint(target: LatLng, address: Address?) {
        point = target
        map.moveCamera(target, 15f)
        refreshRouteMarkers()
        // With no address, listOfNotNull gives an empty list, so formatAddressLines shows the new
        // point's coordinates until the lookup answers.
        addressView.text = formatAddressLines(listOfNotNull(address))
        if (address != null) return
        // The result is written only if point still equals target, so a slow answer for an older
        // tap cannot replace a newer one; on error the coordinates stay shown.
        GeocoderLookup(geocoder).reverseGeocode(target.latitude, target.longitude)
            .subscribeOn(Schedulers.io())
            .subscribe({ found ->
                @Suppress("UNCHECKED_CAST")
                runOnUiThread { if (point == target) addressView.text = JoinAddressesAction(this).joinAddressLines(found as List<Address>) }
            }, {})
    }

    /** A point or route that the user changes is no longer the saved one. */
    private fun forgetSaved() {
        savedName = null
        heartButton.isChecked = false
    }

    fun setNewLocation(address: Address) {
        forgetSaved()
        selectPoint(LatLng(address.latitude, address.longitude), address)
    }

    /** The first address's lines, or the point's coordinates when no address was found. */
    fun formatAddressLines(addresses: List<Address>): CharSequence {
        // With no address and no point the text is empty; an address whose maxAddressLineIndex is
        // 1 gives its two lines joined by a newline.
        val address = addresses.firstOrNull() ?: return point?.let { LatLngToStringMapper(it) } ?: ""
        return (0..address.maxAddressLineIndex).joinToString("\n") { address.getAddressLine(it) }
    }

    private fun addWaypoint(waypoint: LatLng) {
        // The first waypoint makes no segment; each later one adds a straight segment from the
        // previous waypoint and queues it, e.g. the third tap adds index 1 joining waypoints 1 and
        // 2.
        waypoints.lastOrNull()?.let {
            routePoints.add(listOf(it, waypoint))
            segmentProfiles.add(currentProfile())
            selectedIndices.add(routePoints.lastIndex)
        }
        waypoints.add(waypoint)
        refreshRouteMarkers()
        refreshRoute(NoOpAction)
    }

    private fun currentProfile() = when (profileGroup.checkedButtonId) {
        R.id.profile_walking -> "walking"
        R.id.profile_cycling -> "cycling"
        else -> "driving"
    }

    /** Fetches the pending segments, in runs of neighbouring segments that share a profile. */
    private fun refreshRoute(onFinished: () -> Unit) {
        // While a fetch runs, the call only records that another is wanted.
        if (routeJob?.isActive == true) {
            isRefreshPending = true
            return
        }
        isRefreshPending = false
        val specs = mutableListOf<Pair<String, MutableList<Int>>>()
        // E.g. queued {6,3,1,4,2} with profiles driving at 1, 2 and 6 and walking at 3 and 4 gives
        // (driving,[1,2]), (walking,[3,4]), (driving,[6]); 6 starts a new run since 5 is missing.
        selectedIndices.sorted().forEach { i ->
            val last = specs.lastOrNull()
            if (last != null && last.second.last() == i - 1 && last.first == segmentProfiles[i]) last.second.add(i)
            else specs.add(segmentProfiles[i] to mutableListOf(i))
        }
        // With nothing queued, onFinished runs at once and no progress is shown.
        if (specs.isEmpty()) return onFinished()
        progress.visibility = View.VISIBLE
        // lifecycleScope cancels this job when the activity is destroyed.
        routeJob = lifecycleScope.launch {
            RouteRefreshCoroutine(specs, this@LocationPickerActivity, onFinished).runSuspend(this)
            if (isRefreshPending) refreshRoute(onFinished)
        }
    }

    /**
     * DirectionsFetcher runs on the IO dispatcher; the caller resumes on its own dispatcher with
     * the result.
     */
    suspend fun fetchDirections(points: List<LatLng>, profile: String): List<List<LatLng>>? =
        withContext(Dispatchers.IO) { DirectionsFetcher(points, profile, this@LocationPickerActivity).runSuspend() }

    /** Splits the geometry at the points nearest to each snapped waypoint, one segment per leg. */
    fun buildRoute(geometry: List<LatLng>, snapped: List<LatLng>): List<List<LatLng>> {
        // Each search starts at the previous cut, so cuts never move backward along the geometry.
        var from = 0
        val cuts = snapped.map { w ->
            from = (from until geometry.size).minByOrNull { j ->
                val dLat = geometry[j].latitude - w.latitude
                val dLng = geometry[j].longitude - w.longitude
                // Squared degree differences are compared without a root, since only the order
                // matters.
                dLat * dLat + dLng * dLng
            } ?: from
            from
        }
        // E.g. five geometry points with cuts [0,2,4] give geometry[0..2] and geometry[2..4]; b +
        // 1 puts each cut point in both neighbouring segments, and there is one segment fewer than
        // snapped points.
        return cuts.zipWithNext { a, b -> geometry.subList(a, b + 1).toList() }
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }

    /** Draws the route's segments and waypoints in ROUTE mode, else the picked point. */
    fun refreshRouteMarkers() {
        // Redraws from scratch: clear removes every marker and polyline first.
        map.clear()
        if (mode == LocationMode.ROUTE) {
            routePoints.forEach { map.addPolyline(it) }
            waypoints.forEach { map.addMarker(it) }
        } else {
            point?.let { map.addMarker(it) }
        }
    }

    /**
     * Joins with ";", the separator that parsePoints splits on.
     */
    fun describePoints(points: List<LatLng>): CharSequence = points.joinToString(";", transform = LatLngToStringMapper)

    fun parsePoints(text: String): List<LatLng> =
        text.split(";").mapNotNull { CoordinateParser.parseLatLng(it)?.let { (lat, lng) -> LatLng(lat, lng) } }

    fun setRouteStops(stops: List<LatLng>?) {
        // A null list leaves no waypoints.
        waypoints.clear()
        stops?.let(waypoints::addAll)
    }

    fun showRoute(start: List<LatLng>, segments: List<List<LatLng>>) {
        setRouteStops(start)
        routePoints.clear()
        routePoints.addAll(segments)
        segmentProfiles.clear()
        // Every segment takes the currently checked profile, and nothing is queued, so the given
        // geometry is drawn without a new fetch.
        segments.forEach { segmentProfiles.add(currentProfile()) }
        selectedIndices.clear()
        setMode(LocationMode.ROUTE)
    }

    /** One point is picked as the point; more are drawn as one path. */
    fun showPath(points: List<LatLng>) {
        routePoints.clear()
        segmentProfiles.clear()
        selectedIndices.clear()
        // An empty list clears the route and leaves the mode as it is.
        if (points.size > 1) {
            routePoints.add(points)
            segmentProfiles.add(currentProfile())
            setMode(LocationMode.ROUTE)
        } else if (points.isNotEmpty()) {
            setMode(LocationMode.LOCATION)
            selectPoint(points[0], null)
        }
    }

    private fun setMode(newMode: LocationMode) {
        mode = newMode
        // check() fires the mode_group listener too, which sets the same mode again.
        findViewById<MaterialButtonToggleGroup>(R.id.mode_group)
            .check(if (newMode == LocationMode.ROUTE) R.id.mode_route else R.id.mode_location)
        refreshRouteMarkers()
    }

    /** Asks for a name: a new entry without an id, a new name for the entry [id] with one. */
    private fun askName(id: String?) {
        // Without a picked point, the camera centre is stored.
        val target = point ?: map.getCameraTarget()
        val location = Location("picker").apply {
            latitude = target.latitude
            longitude = target.longitude
        }
        nameDialog = MaterialDialog(this).show {
            title(R.string.save_title)
            // A non-null id marks a rename of that entry and prefills the old name.
            input(prefill = id, callback = LocationNameListener(id != null, this@LocationPickerActivity, id, location))
            positiveButton(android.R.string.ok)
            // Cancelling a new save unchecks the heart, which the click had already checked;
            // cancelling a rename leaves it as it is.
            if (id == null) {
                negativeButton(android.R.string.cancel, click = HeartUncheckAction(this@LocationPickerActivity))
                onCancel(UncheckHeartAction(this@LocationPickerActivity)::setHeartUnchecked)
            } else {
                negativeButton(android.R.string.cancel, click = NoOpResultHandler)
            }
        }
    }

    /** Stores the point, or in ROUTE mode the route, under "route_" + name. */
    fun saveLocation(name: String, coordinates: String) {
        // A route is stored as "W:" plus the waypoints, then "|S:" plus each segment's ";"-joined
        // points; a point is stored as the given coordinates text.
        val value = if (mode == LocationMode.ROUTE && routePoints.isNotEmpty()) {
            "W:" + PointsFormatter(this)(waypoints) + routePoints.joinToString("") { "|S:" + describePoints(it) }
        } else coordinates
        // A failed write leaves savedName unchanged and is reported as a failure.
        val saved = runCatching { Paper.book().write("route_$name", value) }.isSuccess
        if (saved) savedName = name
        // With no name dialog open, nothing is reported.
        val dialog = nameDialog ?: return
        if (saved) SaveResultHandler(this, true, dialog)(dialog) else ShowToastAction(this, false, dialog).showSaveResult(dialog)
    }

    fun renameLocation(newName: String, id: String) {
        // The old value is copied to the new key, then the old key is deleted; renaming to the
        // same name only rewrites it, and a missing old entry makes !! throw, which runCatching
        // turns into failure.
        val saved = runCatching {
            val book = Paper.book()
            book.write("route_$newName", book.read<String>("route_$id")!!)
            if (newName != id) book.delete("route_$id")
        }.isSuccess
        if (saved) savedName = newName
        nameDialog?.let { ShowToastAction(this, saved, it).showSaveResult(it) }
    }

    fun closeLocationDialog() {
        nameDialog?.dismiss()
    }

    private fun removeSaved() {
        // Storage is touched only when a name is known; the toast shows either way.
        savedName?.let { Paper.book().delete("route_$it") }
        savedName = null
        Toast.makeText(applicationContext, R.string.heartRemoved, Toast.LENGTH_LONG).show()
    }

    private fun askSavedQuery() {
        MaterialDialog(this).show {
            title(R.string.saved)
            input(allowEmpty = true) { _, query -> showSaved(query.toString()) }
            positiveButton(android.R.string.ok)
            negativeButton(android.R.string.cancel, click = IgnoreResultAction::acceptResult)
        }
    }

    private fun showSaved(query: String) {
        // Only keys with the "route_" prefix are listed, shown without it; an empty query is
        // accepted.
        val names = Paper.book().allKeys.filter(PrefixFilter("route_"))
            .map { it.removePrefix("route_") }.filter(ItemFilter(query)::matchesFilter)
        MaterialDialog(this).show {
            title(R.string.saved)
            listItems(items = names) { _, _, name -> openSaved(name.toString()) }
        }
    }

    private fun openSaved(name: String) {
        // savedName is set before the load starts.
        savedName = name
        lifecycleScope.launch { com.fenlelia.leku.RouteLoader(this@LocationPickerActivity, name)() }
    }

    private fun chooseProvider() {
        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        MaterialDialog(this).show {
            title(R.string.provider)
            // With no stored choice, index 2 is preselected; the picked index is stored at once.
            listItemsSingleChoice(R.array.provider_choices, initialSelection = prefs.getInt("location_provider_choice", 2)) { _, index, _ ->
                prefs.edit().putInt("location_provider_choice", index).apply()
            }
        }
    }

    /** Feeds the point, or in ROUTE mode the route, to LocationService; the tutorial comes first. */
    private fun startMocking() {
        // Without mock locations enabled, the tutorial opens and nothing starts.
        if (!(application as MyApplication).isMockLocationEnabled()) {
            startActivity(Intent(this, Tutorial::class.java))
            return
        }
        val intent = Intent(this, LocationService::class.java)
        if (mode == LocationMode.ROUTE && routePoints.isNotEmpty()) {
            // Neighbouring segments share end points, so repeats in a row are dropped:
            // [[a,b],[b,c]] becomes [a,b,c].
            val path = routePoints.flatten().fold(mutableListOf<LatLng>()) { acc, p -> if (acc.lastOrNull() != p) acc.add(p); acc }
            // The path goes through LocationService.pendingLocations, not the intent; only speed
            // and loop travel as extras.
            LocationService.pendingLocations = path.map {
                Location(LocationManager.GPS_PROVIDER).apply { latitude = it.latitude; longitude = it.longitude }
            }
            intent.putExtra("moving", true).putExtra("speed", speedSlider.value.toInt()).putExtra("loop", loopSwitch.isChecked)
        } else {
            // With no picked point, nothing starts; this branch also covers ROUTE mode with no
            // segments.
            val target = point ?: return
            // The point travels as two strings, latitude then longitude.
            intent.putExtra("inputExtra", arrayOf(target.latitude.toString(), target.longitude.toString()))
        }
        ContextCompat.startForegroundService(this, intent)
    }

    private fun openJoystick() {
        // Without overlay permission, the system setting for this package opens instead and the
        // joystick is not started.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        } else {
            startService(Intent(this, FloatingJoystickService::class.java))
        }
    }

    companion object {
        /**
         * Shows the slider's speed, and the travel profile that the speed suggests; a move by the
         * user also checks that profile.
         */
        @JvmStatic
        fun showSpeed(valueView: TextView, slider: Slider, labelView: TextView, toggleGroup: MaterialButtonToggleGroup,
                      source: Slider, value: Float, fromUser: Boolean) {
            valueView.text = slider.context.getString(R.string.speed_label, value.toInt())
            // Up to 7 suggests walking, up to 30 cycling, and anything above that driving; e.g. 25
            // picks cycling.
            val profile = when {
                value <= 7f -> R.id.profile_walking
                value <= 30f -> R.id.profile_cycling
                else -> R.id.profile_driving
            }
            // The label copies the text of the matching toggle button.
            labelView.text = toggleGroup.findViewById<TextView>(profile).text
            // Only a user move on this same slider checks the button, so programmatic updates
            // leave the chosen profile alone.
            if (fromUser && source === slider) toggleGroup.check(profile)
        }
    }
}

package com.fenlelia.leku

import android.location.Location
import android.location.LocationManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager

/** Robolectric's LocationManager drops test provider locations: this one delivers them, as Android does. */
@Implements(LocationManager::class)
class TestProviderShadow : ShadowLocationManager() {
    @Implementation
    protected fun setTestProviderLocation(provider: String, location: Location) = simulateLocation(provider, location)
}

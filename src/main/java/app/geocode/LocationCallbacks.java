/*
 * Defines the ten events a location picker reports to its listener: searching, selecting an
 * address, cancelling or dismissing, picking a coordinate, camera idle and device location
 * updates. The nested NoOpLocationCallbacks implements every one with an empty body, so it can be
 * passed wherever a listener is required but no reaction is wanted.
 */
package app.geocode;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kotlin.Pair;

/**
 * Listener for location picker events.
 */
public interface LocationCallbacks {

    void onSearchStarted();

    void onSearchFinished();

    void onAddressSelected(Pair address);

    void onCancelled();

    void onDismissed();

    void onLocationPicked(LatLng latLng);

    /**
     * The list is a raw type, so implementations must cast its elements themselves.
     */
    void onAddressesFound(List addresses);

    void onResolveStarted();

    void onCameraIdle();

    void onLocationChanged(Location location);

    /**
     * Implementation in which every callback does nothing.
     */
    final class NoOpLocationCallbacks implements LocationCallbacks {
        @Override
        public void onSearchStarted() {}

        @Override
        public void onSearchFinished() {}

        @Override
        public void onAddressSelected(Pair address) {}

        @Override
        public void onCancelled() {}

        @Override
        public void onDismissed() {}

        @Override
        public void onLocationPicked(LatLng latLng) {}

        @Override
        public void onAddressesFound(List addresses) {}

        @Override
        public void onResolveStarted() {}

        @Override
        public void onCameraIdle() {}

        @Override
        public void onLocationChanged(Location location) {}
    }
}

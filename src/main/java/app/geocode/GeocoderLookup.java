/*
 * Looks up addresses through the Android Geocoder. Each public method wraps one private fetch in a
 * lambda passed to Observable.fromCallable, so the geocoder is not called while that method runs. The three fetches
 * share one pattern: query the shared geocoder with a cap of 5, and return an empty list when it
 * throws IOException.
 */
package app.geocode;

import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.util.List;

/**
 * {@link Geocoder} backed implementation of {@link GeocodingService}.
 *
 * The blocking geocoder calls are deferred until subscription, and an I/O failure yields an
 * empty result list. Each lookup asks for at most 5 results.
 */
public final class GeocoderLookup implements GeocodingService {
    /**
     * Every lookup uses this one instance, so all three share its locale and backend.
     */
    private final Geocoder geocoder;

    public GeocoderLookup(Geocoder geocoder) {
        this.geocoder = geocoder;
    }

    @Override
    public Observable<List> forwardGeocode(String query) {
        return Observable.fromCallable(() -> fetchByQuery(query));
    }

    @Override
    public Observable<List> reverseGeocode(double lat, double lng) {
        return Observable.fromCallable(() -> fetchByLatLng(lat, lng));
    }

    @Override
    public Observable<List> geocodeInBounds(String query, LatLng lowerLeft, LatLng upperRight) {
        return Observable.fromCallable(() -> fetchInBounds(query, lowerLeft, upperRight));
    }

    private List fetchByLatLng(double lat, double lng) {
        List result;
        try {
            // Only IOException is caught here. Any other exception the geocoder throws leaves the
            // fetch unhandled.
            result = geocoder.getFromLocation(lat, lng, 5);
        } catch (IOException e) {
            result = CollectionsKt.emptyList();
        }
        return result;
    }

    private List fetchByQuery(String query) {
        List result;
        try {
            result = geocoder.getFromLocationName(query, 5);
        } catch (IOException e) {
            result = CollectionsKt.emptyList();
        }
        return result;
    }

    private List fetchInBounds(String query, LatLng lowerLeft, LatLng upperRight) {
        List result;
        try {
            // The bounds are passed as lower-left latitude and longitude, then upper-right
            // latitude and longitude, so swapping the two LatLng arguments changes the searched
            // rectangle.
            result = geocoder.getFromLocationName(
                    query,
                    5,
                    lowerLeft.latitude,
                    lowerLeft.longitude,
                    upperRight.latitude,
                    upperRight.longitude);
        } catch (IOException e) {
            result = CollectionsKt.emptyList();
        }
        return result;
    }
}

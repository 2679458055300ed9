/*
 * Declares the three lookups GeocoderLookup implements. Each one returns an Observable rather than a list
 * of addresses.
 */
package app.geocode;

import com.google.android.gms.maps.model.LatLng;

/**
 * Address-lookup service: by typed query, by coordinate, and by query restricted to a
 * rectangle spanned by its lower-left and upper-right corners.
 */
public interface GeocodingService {
    io.reactivex.Observable<java.util.List> forwardGeocode(String query);

    io.reactivex.Observable<java.util.List> reverseGeocode(double lat, double lng);

    io.reactivex.Observable<java.util.List> geocodeInBounds(String query, LatLng lowerLeft, LatLng upperRight);
}

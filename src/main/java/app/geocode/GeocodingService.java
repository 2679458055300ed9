/*
 * Declares the three lookups GeocoderLookup implements. Each one returns a j_2 rather than a list
 * of addresses.
 */
package app.geocode;

import com.google.android.gms.maps.model.LatLng;

/**
 * Address-lookup service: by typed query, by coordinate, and by query restricted to a
 * rectangle spanned by its lower-left and upper-right corners.
 */
public interface GeocodingService {
    c8.j_2 forwardGeocode(String query);

    c8.j_2 reverseGeocode(double lat, double lng);

    c8.j_2 geocodeInBounds(String query, LatLng lowerLeft, LatLng upperRight);
}

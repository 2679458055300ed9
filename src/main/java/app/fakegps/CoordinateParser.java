/*
 * Coordinate text is cut into pieces on commas and spaces, empty pieces are dropped, each
 * remaining piece becomes a double, and only exactly two values inside inclusive latitude and
 * longitude bounds make a pair.
 */
package app.fakegps;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class CoordinateParser {

    // Parses "lat, lng" text into a pair; null when malformed or out of range.
    public static final Pair<Double, Double> parseLatLng(String text) {
        Iterable<String> parts = StringsKt.split(text, new char[]{',', ' '}, false, 0);
        ArrayList<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            // Empty pieces are removed so they neither fail conversion nor count toward the two
            // values.
            if (part.length() > 0) {
                nonEmpty.add(part);
            }
        }

        ArrayList<Double> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonEmpty, 10));
        for (String part : nonEmpty) {
            Double value = StringsKt.toDoubleOrNull(part);
            // One piece that fails conversion rejects the whole text, even when two other pieces
            // are valid numbers.
            if (value == null) {
                return null;
            }
            values.add(value);
        }

        // Both one value and three values, as in "1, 2, 3", return null.
        if (values.size() != 2) {
            return null;
        }

        double lat = values.get(0);
        double lng = values.get(1);
        Pair<Double, Double> latLng = TuplesKt.to(lat, lng);
        // The bounds are inclusive: (90, -180) is accepted and (90.5, 0) is rejected, even though
        // the pair was already built.
        boolean latValid = -90.0 <= lat && lat <= 90.0;
        boolean lngValid = -180.0 <= lng && lng <= 180.0;
        return latValid && lngValid ? latLng : null;
    }
}

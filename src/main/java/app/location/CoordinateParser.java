/*
 * Converts free text such as "40.7, -74.0" into a kotlin Pair of latitude and longitude doubles,
 * or null. The text is split, empty pieces are dropped, and each remaining piece is parsed as a
 * double. The result is accepted only when exactly two numbers parse and both fall inside the
 * inclusive latitude and longitude ranges.
 */
package app.location;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class CoordinateParser {
    // Parses "latitude, longitude" text into a pair; null when malformed or out of range.
    public static final Pair parse(String text) {
        List nonEmpty;
        Double coordinate;
        Intrinsics.checkNotNullParameter(text, "text");
        // Comma and space are separate delimiters, so "40.7, -74.0" splits into "40.7", "" and
        // "-74.0"; that empty middle piece is why the next loop filters.
        List parts = (List) StringsKt.split(text, new char[]{',', ' '}, false, 0);

        Collection destination = new ArrayList();
        Iterator iterator = parts.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            Object element = iterator.next();
            if (((String) element).length() > 0) {
                destination.add(element);
            }
        }

        nonEmpty = (List) destination;

        Collection transformed = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonEmpty, 10));

        Iterator nonEmptyIterator = nonEmpty.iterator();
        while (true) {
            if (!nonEmptyIterator.hasNext()) {

                // nonEmpty is reused as the result slot and stays null unless exactly two numbers
                // parsed; "1 2 3" gives three and empty text gives none, so both return null.
                nonEmpty = null;

                if (transformed.size() == 2) {
                    nonEmpty = (List) transformed;
                }

                List latLng = nonEmpty;

                if (latLng == null) {
                    return null;
                } else {
                    double latitude = ((Number) latLng.get(0)).doubleValue();
                    double longitude = ((Number) latLng.get(1)).doubleValue();

                    Pair strictPair = TuplesKt.to(Double.valueOf(latitude), Double.valueOf(longitude));

                    // Bounds are inclusive, so 90 and -180 pass while 90.5 returns null; a NaN
                    // fails every comparison and also returns null.
                    if (-90.0 <= latitude && latitude <= 90.0) {
                        if (-180.0 <= longitude && longitude <= 180.0) {
                            return strictPair;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                Double element = StringsKt.toDoubleOrNull((String) nonEmptyIterator.next());
                coordinate = element;

                if (element == null) {
                    // Any piece that is not a number, such as "abc", stops the loop and falls
                    // through to return null.
                    break;
                } else {
                    transformed.add(coordinate);
                }
            }
        }
        return null;
    }
}

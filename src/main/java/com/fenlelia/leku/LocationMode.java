/*
 * Two-value mode enum, LOCATION or ROUTE, with a Kotlin entries list built from its values.
 */
package com.fenlelia.leku;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum LocationMode {
    LOCATION,
    ROUTE;

    private static final EnumEntries<LocationMode> $ENTRIES = EnumEntriesKt.enumEntries(LocationMode.values());
}

package com.fenlelia.leku

import android.location.Address

/** Formats a list with the activity's formatter. */
internal class JoinAddressesAction(private val activity: LocationPickerActivity) {
    /**
     * Delegates to the activity, so this can be passed as a function reference.
     */
    fun joinAddressLines(addresses: List<Address>): CharSequence = activity.formatAddressLines(addresses)
}

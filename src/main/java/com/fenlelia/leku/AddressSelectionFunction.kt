package com.fenlelia.leku

import android.location.Address

/** Passes a picked address to the activity's setNewLocation. */
internal class AddressSelectionFunction(private val activity: LocationPickerActivity) {
    /**
     * Forwards the address unchanged, so it can be passed as a function reference.
     */
    fun onAddressPicked(address: Address) {
        activity.setNewLocation(address)
    }
}

/*
 * Callback that forwards a chosen Address unchanged to the activity's setNewLocation.
 */
package com.fenlelia.leku

import android.location.Address

internal class NewLocationFunction(private val activity: LocationPickerActivity) : (Address) -> Unit {
    override fun invoke(address: Address) = onAddressSelected(address)

    fun onAddressSelected(address: Address) {
        activity.setNewLocation(address)
    }
}

package com.fenlelia.leku

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.location.ResourceIds
import app.location.SlideResources
import app.location.StringResources
import app.location.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * Bottom sheet that shows a price and lets the user confirm it.
 *
 * The host (a parent fragment or the Activity) passes the price string via
 * [newInstance] and implements [Listener] to handle the confirmation.
 */
class PriceBottomSheet : BottomSheetDialogFragment() {

    /** Implemented by the host to react to the user's price confirmation. */
    interface Listener {
        fun onPriceConfirmed()
    }

    /** Host notified when the user confirms. */
    private var listener: Listener? = null

    override fun getTheme() = ResourceIds.priceSheetTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setTitle(StringResources.priceTitle)
        // Open already expanded.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Skipping the collapsed state makes a downward drag dismiss the sheet instead of stopping
        // at peek height.
        dialog.behavior.skipCollapsed = true
        dialog.dismissWithAnimation = true
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment is preferred over the activity. The listener stays null if neither
        // implements Listener.
        listener = parentFragment as? Listener ?: context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(SlideResources.priceSheet, container, false)

    override fun onDetach() {
        super.onDetach()
        // Released on detach so the sheet does not keep the host reachable.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Mark the title as a heading for accessibility services.
        ViewCompat.setAccessibilityHeading(view.findViewById(ViewIds.title), true)

        // A missing or blank price hides the price text and leaves confirm disabled.
        val price = arguments?.getString("arg_price").orEmpty()
        val hasPrice = price.isNotBlank()
        view.findViewById<TextView>(ViewIds.price).apply {
            if (hasPrice) {
                text = getString(StringResources.priceText, price)
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<MaterialButton>(ViewIds.confirm).apply {
            // The state is computed once here. Confirm needs both a non-blank price and a host
            // listener.
            isEnabled = hasPrice && listener != null
            setOnClickListener {
                listener?.onPriceConfirmed()
                dismiss()
            }
        }
    }

    companion object Factory {
        /**
         * Builds the sheet with the given price.
         */
        fun newInstance(price: String): PriceBottomSheet = PriceBottomSheet().apply {
            // Passing the price as an argument lets it survive recreation. The key must match the
            // one read in onViewCreated.
            arguments = Bundle().apply { putString("arg_price", price) }
        }
    }
}

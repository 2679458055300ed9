/*
 * Turns an autocomplete text field into a place search. The adapter's filter resolves the typed
 * text to up to five geocoded addresses, or to one address when the text parses as coordinates,
 * and each suggestion is shown by its first address line. Tapping a suggestion or pressing the
 * keyboard action hides the keyboard, drops focus and clears the text, then hands the address to
 * onPick. A single adapter instance is created per view and wired to both listeners in init.
 */
package com.fenlelia.leku

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.fakegps.CoordinateParser
import fakegps.R
import java.util.Locale

/**
 * Search box for a location that suggests places via geocoding as the user types.
 * Picking a suggestion hands the resolved [Address] to [onPick], then clears the box.
 */
class LocationSearchBar constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatAutoCompleteTextView(context, attrs) {

    /** Called with the resolved address of the chosen suggestion. */
    var onPick: (Address) -> Unit = {}

    /**
     * The filter does not narrow the existing items. It replaces the whole list with the result of
     * a fresh lookup for each query.
     */
    private class GeocoderAdapter(context: Context) :
        ArrayAdapter<Address>(context, R.layout.location_search_item) {

        private val geocoder = Geocoder(context)

        override fun getFilter(): Filter = object : Filter() {
            // Android's Filter runs performFiltering on a worker thread, so the blocking geocoder
            // call stays off the UI thread. Null or whitespace-only text yields an empty result
            // with no lookup.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString()?.trim().orEmpty()
                val matches = if (query.isEmpty()) null else searchAddresses(query)
                return FilterResults().apply {
                    @Suppress("UNCHECKED_CAST")
                    values = matches ?: emptyList<Address>()
                    @Suppress("UNCHECKED_CAST")
                    count = (values as List<Address>).size
                }
            }

            // Runs on the UI thread and clears the list first, so old suggestions disappear even
            // when the new lookup finds nothing.
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                clear()
                @Suppress("UNCHECKED_CAST")
                (results.values as List<Address>?)?.let { addAll(it) }
            }

            // The first address line is the text written into the field when a suggestion is
            // chosen.
            override fun convertResultToString(resultValue: Any?): String? =
                (resultValue as Address).getAddressLine(0)
        }

        /**
         * Reuses the layout's TextView but sets its text to the first address line, which
         * overrides the default toString rendering of ArrayAdapter.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (super.getView(position, convertView, parent) as TextView)
                .apply { text = getItem(position)?.getAddressLine(0) }

        /**
         * The geocoder is queried only when coordinate parsing returns null. A null geocoder
         * result becomes an empty list.
         */
        private fun searchAddresses(query: String): List<Address> =
            // Text that parses as coordinates becomes an address at exactly that spot,
            // titled with the raw text.
            CoordinateParser.parseLatLng(query)?.let { (lat, lng) ->
                listOf(Address(Locale.getDefault()).apply {
                    latitude = lat
                    longitude = lng
                    setAddressLine(0, query)
                })
            } ?: geocoder.getFromLocationName(query, 5) ?: emptyList()
    }

    private val adapter = GeocoderAdapter(context)

    companion object {
        /** Picks the tapped suggestion as the result. */
        private fun handleItemClick(bar: LocationSearchBar, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // If the adapter has no item at that position, nothing is picked.
            bar.adapter.getItem(position)?.let { bar.pickAddress(it) }
        }

        /** The keyboard action selects the first suggestion. */
        private fun handleEditorAction(bar: LocationSearchBar, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // With no suggestions the action still returns true, so it is consumed and the default
            // editor handling does not run.
            if (!bar.adapter.isEmpty) {
                bar.adapter.getItem(0)?.let { bar.pickAddress(it) }
            }
            return true
        }
    }

    init {
        setAdapter(adapter)
        setOnItemClickListener { parent, view, position, id -> handleItemClick(this, parent, view, position, id) }
        setOnEditorActionListener { view, actionId, event -> handleEditorAction(this, view, actionId, event) }
    }

    /**
     * onPick runs last, after the keyboard is hidden and the field is emptied.
     */
    private fun pickAddress(address: Address) {
        (context.getSystemService(InputMethodManager::class.java))
            ?.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
        setText("")
        onPick(address)
    }
}

/*
 * Builds a dialog with a query field above a paging suggestion list. Each text change sends the
 * whole current text to onQuery, the list's page requests go to onLoadPage, and its reset clears
 * the adapter. Callers feed results through showSuggestions and start over with clearSuggestions.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.customView.TextRowAdapter
import models.HitchhikeAddress

/**
 * An address search: typed text goes to onQuery, further pages to onLoadPage, and a tapped
 * suggestion to onAddressSelected.
 */
class AddressSelectDialog(
    context: Context,
    private val onQuery: (String) -> Unit,
    onLoadPage: (Int) -> Unit
) : Dialog(context) {

    /**
     * Read at tap time, so a handler set after construction still applies; the default ignores
     * taps.
     */
    var onAddressSelected: (HitchhikeAddress) -> Unit = {}
    val queryEditText = EditText(context)
    val suggestions = PagingRecyclerView(context)
    private val adapter = TextRowAdapter<HitchhikeAddress>({ it.name }) { onAddressSelected(it) }

    init {
        suggestions.adapter = adapter
        suggestions.onPageListener = object : PagingRecyclerView.OnPageListener {
            override fun onLoadPage(page: Int) = onLoadPage(page)
            override fun onReset() = adapter.clear()
        }
        queryEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires for every edit, deletions included, so onQuery sees each intermediate string.
            override fun afterTextChanged(s: Editable?) = onQuery(s.toString())
        })
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(queryEditText)
            // The list takes the full width and a fixed height of 600 pixels.
            addView(suggestions, LinearLayout.LayoutParams.MATCH_PARENT, 600)
        })
    }

    fun showSuggestions(addresses: List<HitchhikeAddress>) = adapter.add(addresses)

    fun clearSuggestions() = suggestions.reset()
}

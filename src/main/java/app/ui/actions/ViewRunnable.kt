/*
 * View and target types depend on kind: 0 expects a TariffDescriptionView and a List, any other
 * value a TextView and an OrderCreationMapFragment.
 */
package app.ui.actions

import android.view.View
import android.widget.TextView

import by.bertel.taxi2266.client.R

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment

// Shared posted action; [kind] selects between the tariff and the destination address update.
class ViewRunnable(
    private val view: View,
    private val target: Any,
    private val count: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // A view or target that does not match the kind fails with ClassCastException when
            // run.
            0 -> {
                (view as TariffDescriptionView).showTariffs(count, target as List<*>)
            }

            else -> {
                val label = view as TextView
                val host = target as OrderCreationMapFragment
                // As in AddressUpdateRunnable, a label not yet laid out reports 0 lines and keeps
                // its text.
                if (label.lineCount > 3) {
                    label.text = host.getResources().getQuantityString(R.plurals.plurals_address, count, count)
                }
            }
        }
    }
}

/*
 * Runnable that swaps a long destination label for a plural address-count string.
 */
package app.ui.actions

import android.widget.TextView

import by.bertel.taxi2266.client.R

import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment

class AddressUpdateRunnable(
    private val destinationView: TextView,
    private val fragment: OneScreenOrderCreationFragment,
    private val quantity: Int
) : Runnable {
    override fun run() {
        // Before layout lineCount is 0, so an early run changes nothing.
        if (destinationView.lineCount > 3) {
            destinationView.text = fragment.resources.getQuantityString(R.plurals.plurals_address, quantity, quantity)
        }
    }
}

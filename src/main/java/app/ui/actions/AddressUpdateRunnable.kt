package app.ui.actions

import android.widget.TextView

import androidx.fragment.app.Fragment

import by.bertel.taxi2266.client.R

import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment

class AddressUpdateRunnable(
    private val destinationView: TextView,
    private val fragment: OneScreenOrderCreationFragment,
    private val quantity: Int
) : Runnable {
    override fun run() {
        val label = destinationView
        val host: Fragment = fragment
        val count = quantity
        // Same rule as ViewRunnable: text over 3 lines is swapped for an address count.
        if (label.lineCount > 3) {
            // For example, a count of 4 selects the plural form for 4 and inserts 4 into the text.
            label.text = host.getResources().getQuantityString(R.plurals.plurals_address, count, count)
        }
    }
}

/*
 * Cicerone screen that creates a ProcessingDestinationAddressFragment and passes an order id plus
 * its destination addresses.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import models.Order
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ProcessingDestinationAddressesScreen(private val orderId: Long, private val addresses: List<Order>):
    SupportAppScreen() {

    override fun getFragment(): Fragment {
        val data = Bundle().apply {
            // The list is copied into an array because putParcelableArray takes an array. An empty
            // list gives an empty array, not a missing key.
            putParcelableArray("addresses", addresses.toTypedArray())
            putLong("orderId", orderId)
        }
        return ProcessingDestinationAddressFragment().apply {
            arguments = data
        }
    }
}

/*
 * Supplies only the placeholder layout id for an active order's destinations to its base fragment.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The destinations of an active order: "addresses" and "orderId" in the arguments. */
class ProcessingDestinationAddressFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

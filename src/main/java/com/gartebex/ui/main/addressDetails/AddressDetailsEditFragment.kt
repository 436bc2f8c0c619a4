/*
 * Only sets the placeholder layout that BaseFragment inflates; it has no other members.
 */
package com.gartebex.ui.main.addressDetails

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Edits the details of an address: an order id under "orderId" or an Order under "clientAddress". */
class AddressDetailsEditFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

/*
 * Shows the saved-address details screen with the placeholder layout and adds no behaviour of its
 * own.
 */
package com.gartebex.ui.main.myAddresses.details

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** A saved address; it comes under "myAddress" in the arguments. */
class MyAddressDetailsFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

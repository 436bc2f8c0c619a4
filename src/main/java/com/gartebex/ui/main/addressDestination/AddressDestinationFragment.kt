/*
 * Only sets the placeholder layout that BaseFragment inflates; it has no other members.
 */
package com.gartebex.ui.main.addressDestination

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The address search; its GeocodingScreenData comes under "geocodingScreenData" in the arguments. */
class AddressDestinationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

/*
 * Supplies only the placeholder layout id for the balance top-up screen to its base fragment.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Tops up the balance; the method comes under "replenishmentMethod" in the arguments. */
class ReplenishmentFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

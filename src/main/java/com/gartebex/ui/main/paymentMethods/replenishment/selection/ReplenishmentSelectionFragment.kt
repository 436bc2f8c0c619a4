package com.gartebex.ui.main.paymentMethods.replenishment.selection

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Chooses how to top up; the method comes under "replenishmentMethod" in the arguments. */
class ReplenishmentSelectionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

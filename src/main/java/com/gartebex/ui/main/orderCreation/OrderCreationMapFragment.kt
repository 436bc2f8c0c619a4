package com.gartebex.ui.main.orderCreation

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The main screen: where a new order is composed. */
class OrderCreationMapFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

package com.gartebex.ui.main.orderProcessing

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** An active order; its id comes under "orderId" in the arguments. */
class OrderProcessingFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

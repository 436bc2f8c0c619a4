package com.gartebex.ui.main.orderCompletion

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** A completed order; its id comes under "orderId" in the arguments. */
class OrderCompletionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

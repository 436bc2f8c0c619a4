/*
 * Supplies only the placeholder layout id for the order prolongation screen to its base fragment.
 */
package com.gartebex.ui.main.orderProlongation

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Prolongs an order; its OrderInfo comes under "orderProlongationData" in the arguments. */
class OrderProlongationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

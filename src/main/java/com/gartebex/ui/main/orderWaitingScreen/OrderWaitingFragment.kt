/*
 * Supplies only the placeholder layout id for the car waiting screen to its base fragment.
 */
package com.gartebex.ui.main.orderWaitingScreen

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Waiting for the car; its CarInfoWithOrderId comes under "carInfo" in the arguments. */
class OrderWaitingFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

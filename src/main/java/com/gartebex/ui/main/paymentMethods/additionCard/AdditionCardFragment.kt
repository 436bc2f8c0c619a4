/*
 * Supplies only the placeholder layout id for the card addition screen to its base fragment.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Adds a payment card; its CardAdditionRef comes under "cardAdditionRef" in the arguments. */
class AdditionCardFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

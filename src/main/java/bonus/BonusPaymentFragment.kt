/*
 * Inflates R.layout.fragment_placeholder through BaseFragment and adds nothing else.
 */
package bonus

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The bonuses paid for an order. */
class BonusPaymentFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

/*
 * Declares one view command that shows the address list with its edit and add flags; only its
 * latest call is kept for replay.
 */
package y6

import i5.Address
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface DestinationAddressesView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAddresses(addresses: List<Address>, isEditable: Boolean, isAddAllowed: Boolean)
}

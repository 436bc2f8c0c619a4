/*
 * Implements the view as a recording state. Each showAddresses call is wrapped in a command,
 * logged in the command queue, and then applied to every attached view.
 */
package y6

import i5.Address
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/** Records DestinationAddressesView commands and hands them to the attached views. */
class DestinationAddressesViewState : MvpViewState<DestinationAddressesView>(), DestinationAddressesView {

    override fun showAddresses(addresses: List<Address>, isEditable: Boolean, isAddAllowed: Boolean) {
        val command = object : ViewCommand<DestinationAddressesView>("showAddresses", AddToEndSingleStrategy::class.java) {
            override fun apply(view: DestinationAddressesView) = view.showAddresses(addresses, isEditable, isAddAllowed)
        }
        // The command is logged before the no-view check, so a call made while no view is attached
        // is still kept and replayed when a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}

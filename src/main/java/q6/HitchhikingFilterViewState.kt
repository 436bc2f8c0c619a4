/*
 * Turns every HitchhikingFilterView call into a named command with a Moxy strategy and passes it
 * to CommandViewState's command helper. The name groups related calls: clearTickets and
 * showTickets share "tickets", the error's show and hide share "filterError", and each suggestion
 * list uses one name for its show and hide. The strategy a call gets decides what a view that
 * attaches later sees.
 */
package q6

import i5.DriverTicket
import i5.HitchhikeAddress
import i5.HitchhikeOrder
import com.gartebex.ui.common.base.CommandViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records each call as a command for the attached views and for views attaching later. State
 * setters keep their latest call, list changes are all kept in order, dialogs run once.
 */
class HitchhikingFilterViewState : CommandViewState<HitchhikingFilterView>(), HitchhikingFilterView {

    /**
     * The service name is replayed to every view that attaches.
     */
    override fun setServiceName(serviceName: String) =
        command("setServiceName", AddToEndSingleStrategy::class.java) { it.setServiceName(serviceName) }

    /**
     * Kept in the queue, so a recreated view runs setupViews again during replay, at the place of
     * its latest call.
     */
    override fun setupViews() = command("setupViews", AddToEndSingleStrategy::class.java) { it.setupViews() }

    /**
     * AddToEndStrategy appends every call, so a clear followed by new tickets replays both, in
     * order, to a later view.
     */
    override fun clearTickets() = command("tickets", AddToEndStrategy::class.java) { it.clearTickets() }

    override fun showTickets(tickets: List<HitchhikeOrder>) =
        command("tickets", AddToEndStrategy::class.java) { it.showTickets(tickets) }

    /**
     * Shares "filterError" with hideFilterError, so both go under one command name.
     */
    override fun showFilterError(error: HitchhikingFilterView.FilterError) =
        command("filterError", AddToEndSingleStrategy::class.java) { it.showFilterError(error) }

    override fun hideFilterError() = command("filterError", AddToEndSingleStrategy::class.java) { it.hideFilterError() }

    /**
     * OneExecutionStateStrategy shows a dialog or message once and does not replay it after the
     * view is recreated.
     */
    override fun showTicketId(ticketId: String) =
        command("showTicketId", OneExecutionStateStrategy::class.java) { it.showTicketId(ticketId) }

    override fun showDriverTicket(ticket: DriverTicket, serviceName: String) =
        command("showDriverTicket", OneExecutionStateStrategy::class.java) { it.showDriverTicket(ticket, serviceName) }

    override fun showDatePicker(year: Int, month: Int, day: Int) =
        command("showDatePicker", OneExecutionStateStrategy::class.java) { it.showDatePicker(year, month, day) }

    override fun showTimePicker(hour: Int, minute: Int) =
        command("showTimePicker", OneExecutionStateStrategy::class.java) { it.showTimePicker(hour, minute) }

    override fun showSearchDialog(searchText: String?) =
        command("showSearchDialog", OneExecutionStateStrategy::class.java) { it.showSearchDialog(searchText) }

    override fun updateOrigin(filter: FilterModel) =
        command("updateOrigin", AddToEndSingleStrategy::class.java) { it.updateOrigin(filter) }

    override fun updateDestination(filter: FilterModel) =
        command("updateDestination", AddToEndSingleStrategy::class.java) { it.updateDestination(filter) }

    override fun updateDate(filter: FilterModel) =
        command("updateDate", AddToEndSingleStrategy::class.java) { it.updateDate(filter) }

    override fun updateTime(filter: FilterModel) =
        command("updateTime", AddToEndSingleStrategy::class.java) { it.updateTime(filter) }

    override fun updateSearchText(filter: FilterModel) =
        command("updateSearchText", AddToEndSingleStrategy::class.java) { it.updateSearchText(filter) }

    /**
     * Show and hide both append under "originSuggestions", so a reattaching view replays the whole
     * sequence, ending with the latest.
     */
    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) =
        command("originSuggestions", AddToEndStrategy::class.java) { it.showOriginSuggestions(addresses) }

    override fun hideOriginSuggestions() =
        command("originSuggestions", AddToEndStrategy::class.java) { it.hideOriginSuggestions() }

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) =
        command("destinationSuggestions", AddToEndStrategy::class.java) { it.showDestinationSuggestions(addresses) }

    override fun hideDestinationSuggestions() =
        command("destinationSuggestions", AddToEndStrategy::class.java) { it.hideDestinationSuggestions() }
}

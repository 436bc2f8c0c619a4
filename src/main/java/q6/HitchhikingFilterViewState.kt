package q6

import i5.DriverTicket
import i5.HitchhikeAddress
import i5.HitchhikeOrder
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Records each call as a command for the attached views and for views attaching later. State
 * setters keep their latest call, list changes are all kept in order, dialogs run once.
 */
class HitchhikingFilterViewState : MvpViewState<HitchhikingFilterView>(), HitchhikingFilterView {

    private fun apply(tag: String, strategy: Class<out StateStrategy>, action: (HitchhikingFilterView) -> Unit) {
        val command = object : ViewCommand<HitchhikingFilterView>(tag, strategy) {
            override fun apply(view: HitchhikingFilterView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun setServiceName(serviceName: String) =
        apply("setServiceName", AddToEndSingleStrategy::class.java) { it.setServiceName(serviceName) }

    override fun setupViews() = apply("setupViews", AddToEndSingleStrategy::class.java) { it.setupViews() }

    override fun clearTickets() = apply("tickets", AddToEndStrategy::class.java) { it.clearTickets() }

    override fun showTickets(tickets: List<HitchhikeOrder>) =
        apply("tickets", AddToEndStrategy::class.java) { it.showTickets(tickets) }

    override fun showFilterError(error: HitchhikingFilterView.FilterError) =
        apply("filterError", AddToEndSingleStrategy::class.java) { it.showFilterError(error) }

    override fun hideFilterError() = apply("filterError", AddToEndSingleStrategy::class.java) { it.hideFilterError() }

    override fun showTicketId(ticketId: String) =
        apply("showTicketId", OneExecutionStateStrategy::class.java) { it.showTicketId(ticketId) }

    override fun showDriverTicket(ticket: DriverTicket, serviceName: String) =
        apply("showDriverTicket", OneExecutionStateStrategy::class.java) { it.showDriverTicket(ticket, serviceName) }

    override fun showDatePicker(year: Int, month: Int, day: Int) =
        apply("showDatePicker", OneExecutionStateStrategy::class.java) { it.showDatePicker(year, month, day) }

    override fun showTimePicker(hour: Int, minute: Int) =
        apply("showTimePicker", OneExecutionStateStrategy::class.java) { it.showTimePicker(hour, minute) }

    override fun showSearchDialog(searchText: String?) =
        apply("showSearchDialog", OneExecutionStateStrategy::class.java) { it.showSearchDialog(searchText) }

    override fun updateOrigin(filter: FilterModel) =
        apply("updateOrigin", AddToEndSingleStrategy::class.java) { it.updateOrigin(filter) }

    override fun updateDestination(filter: FilterModel) =
        apply("updateDestination", AddToEndSingleStrategy::class.java) { it.updateDestination(filter) }

    override fun updateDate(filter: FilterModel) =
        apply("updateDate", AddToEndSingleStrategy::class.java) { it.updateDate(filter) }

    override fun updateTime(filter: FilterModel) =
        apply("updateTime", AddToEndSingleStrategy::class.java) { it.updateTime(filter) }

    override fun updateSearchText(filter: FilterModel) =
        apply("updateSearchText", AddToEndSingleStrategy::class.java) { it.updateSearchText(filter) }

    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) =
        apply("originSuggestions", AddToEndStrategy::class.java) { it.showOriginSuggestions(addresses) }

    override fun hideOriginSuggestions() =
        apply("originSuggestions", AddToEndStrategy::class.java) { it.hideOriginSuggestions() }

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) =
        apply("destinationSuggestions", AddToEndStrategy::class.java) { it.showDestinationSuggestions(addresses) }

    override fun hideDestinationSuggestions() =
        apply("destinationSuggestions", AddToEndStrategy::class.java) { it.hideDestinationSuggestions() }
}

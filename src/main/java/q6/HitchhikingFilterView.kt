/*
 * Lists what the filter presenter asks of its screen: ticket lists, error states, pickers, field
 * texts and address suggestions.
 */
package q6

import i5.DriverTicket
import i5.HitchhikeAddress
import i5.HitchhikeOrder
import moxy.MvpView

interface HitchhikingFilterView : MvpView {

    enum class FilterError { EMPTY_ORIGIN, NO_TICKETS }

    fun setServiceName(serviceName: String)
    fun setupViews()
    fun clearTickets()
    fun showTickets(tickets: List<HitchhikeOrder>)
    fun showFilterError(error: FilterError)
    fun hideFilterError()
    fun showTicketId(ticketId: String)
    fun showDriverTicket(ticket: DriverTicket, serviceName: String)
    fun showDatePicker(year: Int, month: Int, day: Int)
    /**
     * Hour comes before minute here.
     */
    fun showTimePicker(hour: Int, minute: Int)
    fun showSearchDialog(searchText: String?)
    /**
     * Each update method gets the whole FilterModel, and the view takes the field it shows from
     * it.
     */
    fun updateOrigin(filter: FilterModel)
    fun updateDestination(filter: FilterModel)
    fun updateDate(filter: FilterModel)
    fun updateTime(filter: FilterModel)
    fun updateSearchText(filter: FilterModel)
    fun showOriginSuggestions(addresses: List<HitchhikeAddress>)
    fun hideOriginSuggestions()
    fun showDestinationSuggestions(addresses: List<HitchhikeAddress>)
    fun hideDestinationSuggestions()
}

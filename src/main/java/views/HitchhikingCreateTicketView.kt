/*
 * Defines what the ticket creation presenter can ask of its screen: field texts, suggestion lists,
 * input dialogs and the submit state.
 */
package views

import models.HitchhikeAddress
import moxy.MvpView

interface HitchhikingCreateTicketView : MvpView {
    /**
     * Month comes before day.
     */
    fun setDayAndMonth(month: Int, day: Int)
    fun setTimeText(time: String)
    fun setOriginText(origin: String)
    fun setDestinationText(destination: String)
    fun setNoteText(note: String)
    fun setComment(comment: String)
    fun setPriceText(price: String)
    fun showOriginSuggestions(addresses: List<HitchhikeAddress>)
    fun clearOriginSuggestions()
    fun showDestinationSuggestions(addresses: List<HitchhikeAddress>)
    fun clearDestinationSuggestions()
    fun showOrigin(comment: String?)
    fun showDestination(note: String?)
    fun showComment(comment: String?)
    fun showTicketDate(year: Int, month: Int, day: Int)
    /**
     * Minute comes before hour, the reverse of HitchhikingFilterView.showTimePicker.
     */
    fun showTimePicker(minute: Int, hour: Int)
    fun enableSubmit()
}

/*
 * Maps each HitchhikingCreateTicketView call to a named command and a Moxy strategy through
 * CommandViewState's command helper. Text setters and enableSubmit are single commands, each
 * suggestion list uses one name for its show and clear, and the show calls that open a dialog run
 * once. The choice of strategy fixes what a recreated view gets back.
 */
package views

import models.HitchhikeAddress
import com.gartebex.ui.common.base.CommandViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records each call as a command for the attached views and for views attaching later. Texts keep
 * their latest call, suggestion changes are all kept in order, dialogs run once.
 */
class HitchhikingCreateTicketViewState : CommandViewState<HitchhikingCreateTicketView>(), HitchhikingCreateTicketView {

    /**
     * Arguments keep the interface order, month then day.
     */
    override fun setDayAndMonth(month: Int, day: Int) =
        command("setDayAndMonth", AddToEndSingleStrategy::class.java) { it.setDayAndMonth(month, day) }

    override fun setTimeText(time: String) = command("setTimeText", AddToEndSingleStrategy::class.java) { it.setTimeText(time) }

    override fun setOriginText(origin: String) =
        command("setOriginText", AddToEndSingleStrategy::class.java) { it.setOriginText(origin) }

    override fun setDestinationText(destination: String) =
        command("setDestinationText", AddToEndSingleStrategy::class.java) { it.setDestinationText(destination) }

    override fun setNoteText(note: String) = command("setNoteText", AddToEndSingleStrategy::class.java) { it.setNoteText(note) }

    override fun setComment(comment: String) = command("setComment", AddToEndSingleStrategy::class.java) { it.setComment(comment) }

    override fun setPriceText(price: String) = command("setPriceText", AddToEndSingleStrategy::class.java) { it.setPriceText(price) }

    /**
     * AddToEndStrategy appends each show and clear under "originSuggestions", so a recreated view
     * replays them in order and ends in the state of the latest.
     */
    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) =
        command("originSuggestions", AddToEndStrategy::class.java) { it.showOriginSuggestions(addresses) }

    override fun clearOriginSuggestions() =
        command("originSuggestions", AddToEndStrategy::class.java) { it.clearOriginSuggestions() }

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) =
        command("destinationSuggestions", AddToEndStrategy::class.java) { it.showDestinationSuggestions(addresses) }

    override fun clearDestinationSuggestions() =
        command("destinationSuggestions", AddToEndStrategy::class.java) { it.clearDestinationSuggestions() }

    /**
     * OneExecutionStateStrategy drops the command once it has been applied, so the dialog does not
     * reopen when the view is recreated.
     */
    override fun showOrigin(comment: String?) = command("showOrigin", OneExecutionStateStrategy::class.java) { it.showOrigin(comment) }

    override fun showDestination(note: String?) =
        command("showDestination", OneExecutionStateStrategy::class.java) { it.showDestination(note) }

    override fun showComment(comment: String?) =
        command("showComment", OneExecutionStateStrategy::class.java) { it.showComment(comment) }

    override fun showTicketDate(year: Int, month: Int, day: Int) =
        command("showTicketDate", OneExecutionStateStrategy::class.java) { it.showTicketDate(year, month, day) }

    /**
     * Passes minute then hour unchanged, as the interface declares.
     */
    override fun showTimePicker(minute: Int, hour: Int) =
        command("showTimePicker", OneExecutionStateStrategy::class.java) { it.showTimePicker(minute, hour) }

    /**
     * Kept in the queue, so a view that attaches later also gets submit enabled.
     */
    override fun enableSubmit() = command("enableSubmit", AddToEndSingleStrategy::class.java) { it.enableSubmit() }
}

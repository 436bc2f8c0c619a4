package views

import models.HitchhikeAddress
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import java.math.BigDecimal

/**
 * Records each call as a command for the attached views and for views attaching later. Texts keep
 * their latest call, suggestion changes are all kept in order, dialogs run once.
 */
class HitchhikingCreateTicketViewState : MvpViewState<HitchhikingCreateTicketView>(), HitchhikingCreateTicketView {

    private fun apply(tag: String, strategy: Class<out StateStrategy>, action: (HitchhikingCreateTicketView) -> Unit) {
        val command = object : ViewCommand<HitchhikingCreateTicketView>(tag, strategy) {
            override fun apply(view: HitchhikingCreateTicketView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    override fun setDayAndMonth(month: Int, day: Int) =
        apply("setDayAndMonth", AddToEndSingleStrategy::class.java) { it.setDayAndMonth(month, day) }

    override fun setTimeText(time: String) = apply("setTimeText", AddToEndSingleStrategy::class.java) { it.setTimeText(time) }

    override fun setOriginText(origin: String) =
        apply("setOriginText", AddToEndSingleStrategy::class.java) { it.setOriginText(origin) }

    override fun setDestinationText(destination: String) =
        apply("setDestinationText", AddToEndSingleStrategy::class.java) { it.setDestinationText(destination) }

    override fun setNoteText(note: String) = apply("setNoteText", AddToEndSingleStrategy::class.java) { it.setNoteText(note) }

    override fun setComment(comment: String) = apply("setComment", AddToEndSingleStrategy::class.java) { it.setComment(comment) }

    override fun setPriceText(price: String) = apply("setPriceText", AddToEndSingleStrategy::class.java) { it.setPriceText(price) }

    override fun showOriginSuggestions(addresses: List<HitchhikeAddress>) =
        apply("originSuggestions", AddToEndStrategy::class.java) { it.showOriginSuggestions(addresses) }

    override fun clearOriginSuggestions() =
        apply("originSuggestions", AddToEndStrategy::class.java) { it.clearOriginSuggestions() }

    override fun showDestinationSuggestions(addresses: List<HitchhikeAddress>) =
        apply("destinationSuggestions", AddToEndStrategy::class.java) { it.showDestinationSuggestions(addresses) }

    override fun clearDestinationSuggestions() =
        apply("destinationSuggestions", AddToEndStrategy::class.java) { it.clearDestinationSuggestions() }

    override fun showOrigin(comment: String?) = apply("showOrigin", OneExecutionStateStrategy::class.java) { it.showOrigin(comment) }

    override fun showDestination(note: String?) =
        apply("showDestination", OneExecutionStateStrategy::class.java) { it.showDestination(note) }

    override fun showComment(price: BigDecimal?) =
        apply("showComment", OneExecutionStateStrategy::class.java) { it.showComment(price) }

    override fun showTicketDate(year: Int, month: Int, day: Int) =
        apply("showTicketDate", OneExecutionStateStrategy::class.java) { it.showTicketDate(year, month, day) }

    override fun showTimePicker(minute: Int, hour: Int) =
        apply("showTimePicker", OneExecutionStateStrategy::class.java) { it.showTimePicker(minute, hour) }

    override fun enableSubmit() = apply("enableSubmit", AddToEndSingleStrategy::class.java) { it.enableSubmit() }
}

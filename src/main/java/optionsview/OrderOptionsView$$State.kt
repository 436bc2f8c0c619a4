/*
 * Each showOptions call is wrapped in a command, which the queue records under
 * AddToEndSingleStrategy before any attached view receives it.
 */
package optionsview

import models.PaymentOption
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/** Records OrderOptionsView commands and hands them to the attached views. */
class `OrderOptionsView$$State` : MvpViewState<OrderOptionsView>(), OrderOptionsView {

    override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) {
        val command = object : ViewCommand<OrderOptionsView>("showOptions", AddToEndSingleStrategy::class.java) {
            override fun apply(view: OrderOptionsView) = view.showOptions(sign, optionsOrder)
        }
        viewCommands.beforeApply(command)
        // With no view attached, the command stays queued for later replay and afterApply is
        // skipped.
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}

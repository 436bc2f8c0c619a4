package a7

import i5.PaymentOption
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Records RangeOptionsView commands and hands them to the attached views; the close button's two commands share a tag. */
class RangeOptionsViewState : MvpViewState<RangeOptionsView>(), RangeOptionsView {

    private fun command(tag: String, oneExecution: Boolean, call: (RangeOptionsView) -> Unit) {
        val command = object : ViewCommand<RangeOptionsView>(
            tag, if (oneExecution) OneExecutionStateStrategy::class.java else AddToEndSingleStrategy::class.java
        ) {
            override fun apply(view: RangeOptionsView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) = command("showOptions", false) { it.showOptions(sign, optionsOrder) }

    override fun setComment(commentOrder: String) = command("setComment", true) { it.setComment(commentOrder) }

    override fun clearComment() = command("clearComment", true) { it.clearComment() }

    override fun focusCommentInput() = command("focusCommentInput", true) { it.focusCommentInput() }

    override fun showCloseButton() = command("closeButton", false) { it.showCloseButton() }

    override fun hideCloseButton() = command("closeButton", false) { it.hideCloseButton() }
}

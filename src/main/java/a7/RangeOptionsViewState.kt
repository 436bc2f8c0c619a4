/*
 * Queues each RangeOptionsView call as a tagged command, so Moxy can apply it to the attached
 * views and replay the kept commands to views that attach later.
 */
package a7

import i5.PaymentOption
import com.gartebex.ui.common.base.CommandViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Records RangeOptionsView commands and hands them to the attached views; the close button's two commands share a tag. */
class RangeOptionsViewState : CommandViewState<RangeOptionsView>(), RangeOptionsView {

    /**
     * AddToEndSingle keeps only the newest showOptions, so a reattached view receives the current
     * list rather than every earlier one.
     */
    override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) = command("showOptions", AddToEndSingleStrategy::class.java) { it.showOptions(sign, optionsOrder) }

    /**
     * Runs once on the views present now; a view attaching later never receives this comment.
     */
    override fun setComment(commentOrder: String) = command("setComment", OneExecutionStateStrategy::class.java) { it.setComment(commentOrder) }

    override fun clearComment() = command("clearComment", OneExecutionStateStrategy::class.java) { it.clearComment() }

    override fun focusCommentInput() = command("focusCommentInput", OneExecutionStateStrategy::class.java) { it.focusCommentInput() }

    /**
     * Sharing its tag with hideCloseButton means the newer of show and hide replaces the other, so
     * only the last visibility is replayed.
     */
    override fun showCloseButton() = command("closeButton", AddToEndSingleStrategy::class.java) { it.showCloseButton() }

    override fun hideCloseButton() = command("closeButton", AddToEndSingleStrategy::class.java) { it.hideCloseButton() }
}

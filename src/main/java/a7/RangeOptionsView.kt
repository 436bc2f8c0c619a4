/*
 * Declares the commands for choosing order options and editing the comment. Moxy strategies decide
 * which commands are replayed to a view that reattaches.
 */
package a7

import i5.PaymentOption
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RangeOptionsView : MvpView {
    /**
     * The options list and close button are kept for reattaching views, while the comment and
     * focus commands run once and are not replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOptions(sign: String, optionsOrder: List<PaymentOption>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setComment(commentOrder: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearComment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun focusCommentInput()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCloseButton()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideCloseButton()
}

/*
 * Shows the payment options with the sign, and only the latest call is kept for views that attach
 * later.
 */
package optionsview

import models.PaymentOption
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface OrderOptionsView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOptions(sign: String, optionsOrder: List<PaymentOption>)
}

/*
 * Moxy view contract with one command; showText takes the interface's AddToEndSingleStrategy, so
 * only the latest text is replayed on reattach.
 */
package app.views.text

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface TextMvpView : MvpView {

    fun showText(text: String)
}

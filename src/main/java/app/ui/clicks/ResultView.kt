/*
 * Moxy view with one command; AddToEndSingleStrategy keeps only its latest showResult call and
 * replays it to a reattached view.
 */
package app.ui.clicks

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ResultView : MvpView {
  fun showResult(title: String, message: String)
}

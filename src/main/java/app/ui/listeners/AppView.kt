/*
 * Moxy view for messages and errors; each command's latest call replays when a view reattaches.
 */
package app.ui.listeners

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface AppView : MvpView {
    fun showMessage(title: String, message: String)
    fun showError(message: String)
}

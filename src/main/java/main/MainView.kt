/*
 * The main screen's Moxy view contract. Chat message show and hide use AddToEndSingleStrategy, and
 * every other method uses OneExecutionStateStrategy. MainView$$State passes these same strategies
 * to command.
 */
package main

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MainView : MvpView {
    /**
     * The only method that returns a value. MainView$$State answers it from the first attached
     * view instead of recording it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun isDrawerOpen(): Boolean

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeDrawer()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun callPhone(inputPhone: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCallDispatcherDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCallDispatcherError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCallDispatcherSuccess()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showChatMessage()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideChatMessage()
}

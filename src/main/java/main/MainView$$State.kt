/*
 * Each void method hands command a tag, a strategy class and a lambda that calls the same method
 * on a view. The strategy passed matches the annotation on MainView. isDrawerOpen is the only
 * method with a return value and is not passed through command.
 */
package main

import com.gartebex.ui.common.base.CommandViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records MainView commands and hands them to the attached views. isDrawerOpen is a question, so
 * it asks the first attached view and answers false with none.
 */
class `MainView$$State` : CommandViewState<MainView>(), MainView {

    override fun isDrawerOpen() = views.firstOrNull()?.isDrawerOpen() ?: false

    override fun closeDrawer() = command("closeDrawer", OneExecutionStateStrategy::class.java) { it.closeDrawer() }

    override fun callPhone(inputPhone: String) = command("callPhone", OneExecutionStateStrategy::class.java) { it.callPhone(inputPhone) }

    override fun showCallDispatcherDialog() = command("showCallDispatcherDialog", OneExecutionStateStrategy::class.java) { it.showCallDispatcherDialog() }

    override fun showCallDispatcherError() = command("showCallDispatcherError", OneExecutionStateStrategy::class.java) { it.showCallDispatcherError() }

    override fun showCallDispatcherSuccess() = command("showCallDispatcherSuccess", OneExecutionStateStrategy::class.java) { it.showCallDispatcherSuccess() }

    /**
     * Both chat methods pass the same tag, chatMessage. Every other command uses its own method
     * name as its tag.
     */
    override fun showChatMessage() = command("chatMessage", AddToEndSingleStrategy::class.java) { it.showChatMessage() }

    override fun hideChatMessage() = command("chatMessage", AddToEndSingleStrategy::class.java) { it.hideChatMessage() }
}

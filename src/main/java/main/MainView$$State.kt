package main

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records MainView commands and hands them to the attached views. isDrawerOpen is a question, so
 * it asks the first attached view and answers false with none.
 */
class `MainView$$State` : MvpViewState<MainView>(), MainView {

    private fun command(tag: String, oneExecution: Boolean, call: (MainView) -> Unit) {
        val command = object : ViewCommand<MainView>(
            tag, if (oneExecution) OneExecutionStateStrategy::class.java else AddToEndSingleStrategy::class.java
        ) {
            override fun apply(view: MainView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun isDrawerOpen() = views.firstOrNull()?.isDrawerOpen() ?: false

    override fun closeDrawer() = command("closeDrawer", true) { it.closeDrawer() }

    override fun callPhone(inputPhone: String) = command("callPhone", true) { it.callPhone(inputPhone) }

    override fun showCallDispatcherDialog() = command("showCallDispatcherDialog", true) { it.showCallDispatcherDialog() }

    override fun showCallDispatcherError() = command("showCallDispatcherError", true) { it.showCallDispatcherError() }

    override fun showCallDispatcherSuccess() = command("showCallDispatcherSuccess", true) { it.showCallDispatcherSuccess() }

    override fun showChatMessage() = command("chatMessage", false) { it.showChatMessage() }

    override fun hideChatMessage() = command("chatMessage", false) { it.hideChatMessage() }
}

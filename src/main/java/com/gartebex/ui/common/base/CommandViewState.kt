/*
 * Lets a view state send a view call without declaring a ViewCommand class for it.
 */
package com.gartebex.ui.common.base

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/**
 * A view state whose commands are calls: each is queued by its strategy and handed to every
 * attached view. [command] is inline, so each call site gets a command class of its own, as the
 * strategies that compare classes (AddToEndSingle) need: a command replaces only its own earlier
 * call.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected inline fun command(tag: String, strategy: Class<out StateStrategy>, crossinline call: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = call(view)
        }
        // beforeApply queues the command by its strategy even when no view is attached, so the
        // call can be replayed when a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { call(it) }
        // afterApply runs once every view has had the call, which lets the strategy keep or drop
        // the command.
        viewCommands.afterApply(command)
    }
}

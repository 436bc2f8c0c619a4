/*
 * Each getViewState call creates a new view state object, so this provider never shares state
 * between presenters.
 */
package com.gartebex.ui.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state that replays MainView commands to an activity that attaches again.
 */
class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = main.`MainView$$State`()
}

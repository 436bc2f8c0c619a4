/*
 * Gives Moxy a new HitchhikingFilterViewState on each call; through it the presenter's viewState
 * commands reach the view.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import q6.HitchhikingFilterViewState

class `HitchhikingFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return HitchhikingFilterViewState()
    }
}

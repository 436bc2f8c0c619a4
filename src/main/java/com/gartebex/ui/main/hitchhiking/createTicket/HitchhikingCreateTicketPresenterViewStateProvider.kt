/*
 * Returns a new HitchhikingCreateTicketViewState each time Moxy asks this ViewStateProvider for
 * the view state.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.HitchhikingCreateTicketViewState

class `HitchhikingCreateTicketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return HitchhikingCreateTicketViewState()
    }

}

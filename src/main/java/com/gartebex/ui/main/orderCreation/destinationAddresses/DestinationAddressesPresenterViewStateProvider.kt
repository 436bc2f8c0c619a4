/*
 * Gives Moxy the DestinationAddressesViewState, which records presenter commands and passes them
 * to the attached fragment.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import y6.DestinationAddressesViewState

class `DestinationAddressesPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return DestinationAddressesViewState()
    }
}

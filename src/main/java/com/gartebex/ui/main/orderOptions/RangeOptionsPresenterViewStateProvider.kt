/*
 * Supplies Moxy with the RangeOptionsViewState, which records presenter commands and passes them
 * to the fragment.
 */
package com.gartebex.ui.main.orderOptions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import a7.RangeOptionsViewState

class `RangeOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> {
        return RangeOptionsViewState()
    }
}

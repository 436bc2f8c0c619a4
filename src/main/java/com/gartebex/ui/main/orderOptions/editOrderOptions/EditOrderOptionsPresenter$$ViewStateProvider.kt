/*
 * Gives Moxy a new OrderOptionsView$$State each time it needs a view state for the edit-options
 * presenter.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import optionsview.`OrderOptionsView$$State`

class `EditOrderOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> = `OrderOptionsView$$State`()
}

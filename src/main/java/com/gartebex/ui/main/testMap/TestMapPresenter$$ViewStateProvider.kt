/*
 * Moxy view-state provider that returns a new TestMapView$$State for TestMapPresenter on each
 * getViewState call.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TestMapPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return v7.`TestMapView$$State`()
    }
}

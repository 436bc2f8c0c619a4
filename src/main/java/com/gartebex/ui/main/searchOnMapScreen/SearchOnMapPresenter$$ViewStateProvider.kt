/*
 * Supplies Moxy with a new SearchOnMapView$$State on every call, as the view state of
 * SearchOnMapPresenter.
 */
package com.gartebex.ui.main.searchOnMapScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.`SearchOnMapView$$State`

class `SearchOnMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> = `SearchOnMapView$$State`()
}

/*
 * Tells Moxy how to fill SearchOnMapFragment's presenter field. Moxy asks providePresenter for a
 * new presenter, built from the App's shared router, repositories, use cases and bus, then passes
 * it to bind, which stores it in the fragment.
 */
package com.gartebex.ui.main.searchOnMapScreen

import com.gartebex.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy binder: creates the fragment's SearchOnMapPresenter with the App's objects. */
class `SearchOnMapFragment$$PresentersBinder` : PresenterBinder<SearchOnMapFragment>() {
    inner class PresenterFieldBinding :
            PresenterField<SearchOnMapFragment>("presenter", null, SearchOnMapPresenter::class.java) {
        /**
         * The cast holds because this field only ever provides a SearchOnMapPresenter.
         */
        override fun bind(handler: SearchOnMapFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as SearchOnMapPresenter
        }

        override fun providePresenter(handler: SearchOnMapFragment): MvpPresenter<*> =
                (handler.requireActivity().application as App).run {
                    SearchOnMapPresenter(router, paymentRepository, locationRepository, orderUseCase,
                            orderProcessingUseCase, rxBusCommon, myAddressesUseCase)
                }
    }

    /**
     * Each call returns a new list that holds a single new binding.
     */
    public override fun getPresenterFields(): List<PresenterField<in SearchOnMapFragment>> = listOf(PresenterFieldBinding())
}

/*
 * Creates the fragment's presenter for Moxy and stores it in the fragment's lateinit field.
 * getPresenterFields reports one binding. providePresenter builds the presenter from objects held
 * by the App application class, and bind assigns it.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import com.gartebex.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DestinationAddressesFragment$$PresentersBinder` : PresenterBinder<DestinationAddressesFragment>() {
    inner class PresenterFieldBinding :
            PresenterField<DestinationAddressesFragment>("presenter", null, DestinationAddressesPresenter::class.java) {
        override fun bind(handler: DestinationAddressesFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as DestinationAddressesPresenter
        }

        override fun providePresenter(handler: DestinationAddressesFragment): MvpPresenter<*> {
            // Throws if the fragment is not attached to an activity or the application is not an
            // App.
            val app = handler.requireActivity().application as App
            return DestinationAddressesPresenter(app.orderUseCase, app.paymentRepository, app.router)
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in DestinationAddressesFragment>> {
        val presenterBindings = ArrayList<PresenterField<in DestinationAddressesFragment>>(1)
        presenterBindings.add(PresenterFieldBinding())
        return presenterBindings
    }
}

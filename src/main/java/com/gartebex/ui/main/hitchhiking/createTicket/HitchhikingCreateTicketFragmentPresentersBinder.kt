/*
 * Lets Moxy create and inject the create-ticket presenter. getPresenterFields returns one binding
 * for the fragment's "presenter" property. Moxy calls its providePresenter to build a presenter
 * and hands the result to bind, which casts it and assigns it to the fragment.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import com.gartebex.App
import data.CurrencyProvider
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder that creates the HitchhikingCreateTicketPresenter with the app's router and
 * repositories and assigns it to the fragment's "presenter" property.
 */
class `HitchhikingCreateTicketFragment$$PresentersBinder` : PresenterBinder<HitchhikingCreateTicketFragment>() {
    inner class PresenterFieldBinding :
        PresenterField<HitchhikingCreateTicketFragment>("presenter", null, HitchhikingCreateTicketPresenter::class.java) {
        override fun bind(handler: HitchhikingCreateTicketFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as HitchhikingCreateTicketPresenter
        }

        /**
         * Reaches the App through the fragment's activity, so this must run while the fragment is
         * attached. A new CurrencyProvider over the payment repository is made on every call.
         */
        override fun providePresenter(handler: HitchhikingCreateTicketFragment): MvpPresenter<*> {
            val app = handler.requireActivity().application as App
            return HitchhikingCreateTicketPresenter(
                app.router, app.hitchhikeRepository, CurrencyProvider(app.paymentRepository)
            )
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in HitchhikingCreateTicketFragment>> {
        val presenterBindings = ArrayList<PresenterField<in HitchhikingCreateTicketFragment>>(1)
        presenterBindings.add(PresenterFieldBinding())
        return presenterBindings
    }
}

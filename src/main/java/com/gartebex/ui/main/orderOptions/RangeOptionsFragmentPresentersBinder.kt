/*
 * Builds RangeOptionsPresenter from the App's order state, payment repository and router when Moxy
 * asks, and stores it in the fragment's lateinit presenter field.
 */
package com.gartebex.ui.main.orderOptions

import com.gartebex.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RangeOptionsFragment$$PresentersBinder` : PresenterBinder<RangeOptionsFragment>() {
    inner class PresenterFieldBinding :
        PresenterField<RangeOptionsFragment>("presenter", null, RangeOptionsPresenter::class.java) {
        override fun bind(handler: RangeOptionsFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as RangeOptionsPresenter
        }

        override fun providePresenter(handler: RangeOptionsFragment): MvpPresenter<*> {
            // Throws if the fragment has no activity or the application is not an App.
            val app = handler.requireActivity().application as App
            return RangeOptionsPresenter(app.orderUseCase, app.paymentRepository, app.router)
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in RangeOptionsFragment>> {
        val presenterBindings = ArrayList<PresenterField<in RangeOptionsFragment>>(1)
        presenterBindings.add(PresenterFieldBinding())
        return presenterBindings
    }
}

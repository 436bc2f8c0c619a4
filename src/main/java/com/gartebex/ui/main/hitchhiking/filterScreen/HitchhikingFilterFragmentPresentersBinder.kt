/*
 * Lets Moxy create and inject the filter presenter. getPresenterFields returns one binding for the
 * "presenter" property. Its providePresenter builds a HitchhikingFilterPresenter from the App's
 * router, hitchhike repository and payment repository, and its bind casts the result and stores it
 * in the fragment.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder that creates the HitchhikingFilterPresenter with the app's router and repositories
 * and assigns it to the fragment's "presenter" property.
 */
class `HitchhikingFilterFragment$$PresentersBinder` : PresenterBinder<HitchhikingFilterFragment>() {
    inner class PresenterFieldBinding :
        PresenterField<HitchhikingFilterFragment>("presenter", null, HitchhikingFilterPresenter::class.java) {
        override fun bind(handler: HitchhikingFilterFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as HitchhikingFilterPresenter
        }

        /**
         * Reaches the App through the fragment's activity, so Moxy must call this while the
         * fragment is attached.
         */
        override fun providePresenter(handler: HitchhikingFilterFragment): MvpPresenter<*> {
            val app = handler.requireActivity().application as App
            return HitchhikingFilterPresenter(app.router, app.hitchhikeRepository, app.paymentRepository)
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in HitchhikingFilterFragment>> {
        val presenterBindings = ArrayList<PresenterField<in HitchhikingFilterFragment>>(1)
        presenterBindings.add(PresenterFieldBinding())
        return presenterBindings
    }
}

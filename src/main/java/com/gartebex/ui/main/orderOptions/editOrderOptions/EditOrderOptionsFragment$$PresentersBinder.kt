/*
 * Lets Moxy inject the edit-options presenter. getPresenterFields returns one binding for the
 * "presenter" property. Its providePresenter leaves creation to the fragment's own
 * providePresenter, and its bind casts the result and stores it.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy binder that puts the presenter made by providePresenter into the fragment's "presenter". */
class `EditOrderOptionsFragment$$PresentersBinder` : PresenterBinder<EditOrderOptionsFragment>() {
    inner class PresenterFieldBinding :
            PresenterField<EditOrderOptionsFragment>("presenter", null, EditOrderOptionsPresenter::class.java) {
        override fun bind(handler: EditOrderOptionsFragment, presenter: MvpPresenter<*>) {
            handler.presenter = presenter as EditOrderOptionsPresenter
        }

        override fun providePresenter(handler: EditOrderOptionsFragment): MvpPresenter<*> = handler.providePresenter()
    }

    public override fun getPresenterFields(): List<PresenterField<in EditOrderOptionsFragment>> = listOf(PresenterFieldBinding())
}

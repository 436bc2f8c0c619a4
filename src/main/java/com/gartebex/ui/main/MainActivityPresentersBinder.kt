/*
 * Tells Moxy how to fill MainActivity's presenter field: a single entry named "presenter", whose
 * providePresenter builds a MainPresenter from the App's router and dataSource and whose bind
 * casts and assigns it.
 */
package com.gartebex.ui.main

import com.gartebex.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<MainActivity>(
            "presenter",
            null,
            MainPresenter::class.java
    ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(target: MainActivity): MainPresenter? {
            // The application object must be App; any other type makes this cast throw
            // ClassCastException.
            return (target.application as App).run { MainPresenter(router, dataSource) }
        }
    }
}

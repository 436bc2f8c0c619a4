/*
 * Tells Moxy how to fill TestMapFragment's presenter field: providePresenter makes a
 * TestMapPresenter with no dependencies, and bind stores it in the fragment.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for TestMapFragment: creates and injects its TestMapPresenter.
 */
class `TestMapFragment$$PresentersBinder` : PresenterBinder<TestMapFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TestMapFragment>> {
        // Each call returns a new list that holds one new binding.
        return mutableListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<TestMapFragment>(
            "presenter",
            null,
            TestMapPresenter::class.java
    ) {
        /**
         * The cast holds because providePresenter only returns a TestMapPresenter.
         */
        override fun bind(target: TestMapFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TestMapPresenter
        }

        override fun providePresenter(target: TestMapFragment): TestMapPresenter {
            return TestMapPresenter()
        }
    }
}

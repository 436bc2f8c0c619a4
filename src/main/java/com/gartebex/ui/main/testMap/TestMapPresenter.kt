/*
 * Presenter that runs a repeating loop on DelayedAction. loadData starts a Builder built with 1
 * whose action is TestMapLoadAction, and that action ticks the view and calls loadData again. The
 * loop starts on first view attach, and onDestroy calls cancel on a Builder built with the same 1.
 */
package com.gartebex.ui.main.testMap

import com.gartebex.ui.common.base.BasePresenter

import moxy.InjectViewState

import v7.TestMapView

import app.ui.misc.DelayedAction

@InjectViewState
class TestMapPresenter : BasePresenter<TestMapView>() {

    companion object {

        fun loadData(presenter: TestMapPresenter) {
            // cancel is called on a Builder built with the same argument before the new action is
            // set and started.
            DelayedAction.Builder(1).cancel()
            val builder = DelayedAction.Builder(1)
            builder.setAction(TestMapLoadAction(presenter))
            builder.start()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DelayedAction.Builder(1).cancel()
    }
}

/*
 * Timer body: calls onTimerTick on the view, then calls loadData to schedule the next run, which
 * keeps the loop going.
 */
package com.gartebex.ui.main.testMap

internal class TestMapLoadAction(
    private val presenter: TestMapPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.viewState.onTimerTick()
        TestMapPresenter.loadData(presenter)
    }
}

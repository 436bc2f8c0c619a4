/*
 * Forwards each timer tick straight to the attached views; under SkipStrategy the queue never
 * keeps it.
 */
package v7

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

/**
 * Records TestMapView calls as commands and passes them on to the attached views.
 */
class `TestMapView$$State` : MvpViewState<TestMapView>(), TestMapView {

    override fun onTimerTick() {
        val command = OnTimerTickCommand()
        viewCommands.beforeApply(command)
        // With no view attached the tick is dropped, since nothing is queued for replay.
        if (hasNotView()) return
        for (view in views) {
            view.onTimerTick()
        }
        viewCommands.afterApply(command)
    }

    inner class OnTimerTickCommand : ViewCommand<TestMapView>("onTimerTick", SkipStrategy::class.java) {
        override fun apply(mvpView: TestMapView) {
            mvpView.onTimerTick()
        }
    }
}

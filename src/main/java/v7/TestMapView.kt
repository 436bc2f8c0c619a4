/*
 * A test map screen whose only call is the presenter's timer tick.
 */
package v7

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface TestMapView : MvpView {
    /** A tick of the presenter's timer; not kept for a view that attaches later. */
    @StateStrategyType(SkipStrategy::class)
    fun onTimerTick()
}

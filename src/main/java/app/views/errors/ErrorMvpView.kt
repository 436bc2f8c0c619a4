/*
 * Moxy view contract for errors. Under AddToEndSingleStrategy, each command keeps only its latest
 * call in the view state and replays it to a view that attaches again.
 */
package app.views.errors

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ErrorMvpView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessageRes(@StringRes messageResId: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDialog()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun close()
}

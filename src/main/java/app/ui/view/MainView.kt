/*
 * Moxy view contract for the main screen, adding map commands from MapViewContract. The interface
 * default, AddToEndSingleStrategy, keeps only the latest call of each command and replays it when
 * a view reattaches. SkipStrategy commands reach only a view that is attached at that moment and
 * are never replayed.
 */
package app.ui.view

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.data.model.GeoPoint
import app.data.model.Order
import app.data.tariff.Tariffs.TariffDetails
import app.map.fragment.MapViewContract
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : MvpView, MapViewContract {

  fun setTitleRes(@StringRes titleRes: Int)

  fun showProgress()

  @StateStrategyType(SkipStrategy::class)
  fun hideProgress()

  fun showError(message: String)

  /**
   * Lists are untyped and keyed by type, so the view decides element types per type. Because the
   * command is skipped, a reattached view gets no items until the presenter sends them again.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showItems(type: Int, items: List<*>)

  @StateStrategyType(SkipStrategy::class)
  fun showEmptyState()

  @StateStrategyType(SkipStrategy::class)
  fun showSelectedOption(option: Order?, enabled: Boolean)

  @StateStrategyType(SkipStrategy::class)
  fun updateItems(type: Int, items: List<*>)

  fun showContent()

  @StateStrategyType(SkipStrategy::class)
  fun showBonusLists(bonusTaxis: List<GeoPoint>, bonusShops: List<GeoPoint>)

  /**
   * Repeats the interface default, so the latest closeScreen call is replayed to a reattached
   * view.
   */
  @StateStrategyType(AddToEndSingleStrategy::class)
  fun closeScreen()

  fun setButtonEnabled(enabled: Boolean)

  @StateStrategyType(SkipStrategy::class)
  fun showEmptyList()

  @StateStrategyType(SkipStrategy::class)
  fun hideEmptyList()

  fun showDetails(details: TariffDetails)

  fun setBackgroundColor(@ColorRes colorRes: Int)

  @StateStrategyType(SkipStrategy::class)
  fun clearInput()

  fun showKeyboard()

  @StateStrategyType(SkipStrategy::class)
  fun resetForm()

  @StateStrategyType(SkipStrategy::class)
  fun showDatePicker()

  @StateStrategyType(SkipStrategy::class)
  fun hideDatePicker()

  @StateStrategyType(SkipStrategy::class)
  fun showWaiting()

  /**
   * Skipped, so a message sent while no view is attached is lost.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showMessage(messageId: Int, message: String)

  @StateStrategyType(SkipStrategy::class)
  fun hideWaiting()

  @StateStrategyType(SkipStrategy::class)
  fun openUrl(url: String)

  fun finishScreen()

  fun showWarning(message: String)

  fun goBack()

  fun showInfo(message: String)

  @StateStrategyType(SkipStrategy::class)
  fun hideInfo()

  fun showToast(message: String)
}

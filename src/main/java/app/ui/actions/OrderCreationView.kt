/*
 * Declares the Moxy view for the order-creation screen, which also inherits MapViewContract.
 * Commands without their own annotation use the interface's AddToEndSingleStrategy, so the latest
 * call of each is kept in the view state and replayed when a view attaches; commands marked
 * SkipStrategy reach only a view attached at that moment and are lost otherwise.
 */
package app.ui.actions

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import d5.OrderDetails

import i5.Driver
import i5.GeoPoint
import i5.Order

import app.map.fragment.MapViewContract

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import r5.OrderViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderCreationView : MapViewContract, MvpView {
    fun showLoadingScreen()
    /**
     * Kept and replayed like showLoadingScreen, so a reattached view ends in the latest of the two.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideLoadingScreen()
    fun showTariffName(name: String)
    /**
     * A reattached view does not get this call, so the tariff list shows again only if the
     * presenter calls it again.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showTariffs(count: Int, tariffs: List<*>)
    @StateStrategyType(SkipStrategy::class)
    fun hideEmptyRoute()
    @StateStrategyType(SkipStrategy::class)
    fun showUser(user: Order, isActive: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun showOptions(count: Int, options: List<*>)
    fun hideOptions()
    @StateStrategyType(SkipStrategy::class)
    fun showRoutes(points: List<GeoPoint>, extras: List<GeoPoint>)
    @StateStrategyType(SkipStrategy::class)
    fun showCounter(totalSeconds: Int)
    fun showPrices(list: List<Driver>)
    /**
     * The explicit annotation matches the interface default, as on hideLoadingScreen and
     * hideError, so this behaves like any unannotated command.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrderAccepted()
    /**
     * Kept separately from showTitle: each keeps its own latest call, and on reattach both are
     * replayed in the order they were last made, so the later one wins.
     */
    fun showTitleRes(@StringRes resId: Int)
    @StateStrategyType(SkipStrategy::class)
    fun showOrderView(model: OrderViewModel)
    fun setOrderEnabled(enabled: Boolean)
    fun setFieldsEnabled(enabled: Boolean)
    fun hideProgress()
    fun showMessage(text: String)
    @StateStrategyType(SkipStrategy::class)
    fun hideCancelButton()
    @StateStrategyType(SkipStrategy::class)
    fun showEmptyList()
    @StateStrategyType(SkipStrategy::class)
    fun showRetry()
    fun showOrderDetails(orderDetails: OrderDetails.TariffDetails)
    fun setRange(fromMinutes: Int, toMinutes: Int)
    fun setAccentColor(@ColorRes colorRes: Int)
    @StateStrategyType(SkipStrategy::class)
    fun hideBottomSheet()
    fun hideKeyboard()
    @StateStrategyType(SkipStrategy::class)
    fun showBottomSheet()
    @StateStrategyType(SkipStrategy::class)
    fun hideMap()
    @StateStrategyType(SkipStrategy::class)
    fun showMap()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideError()
    @StateStrategyType(SkipStrategy::class)
    fun showCarInfo()
    fun clearMap()
    @StateStrategyType(SkipStrategy::class)
    fun showNotification(type: Int, message: String)
    @StateStrategyType(SkipStrategy::class)
    fun showDrivers()
    fun showPrice(price: String)
    @StateStrategyType(SkipStrategy::class)
    fun hideDrivers()
    @StateStrategyType(SkipStrategy::class)
    fun showSnackbar(text: String)
    fun setButtonEnabled(enabled: Boolean)
    fun clearRoute()
    fun showTitle(title: String)
    fun showEmptyState()
    @StateStrategyType(SkipStrategy::class)
    fun showSearch()
    /**
     * showError and hideError are stored as separate commands and replayed in the order of their
     * latest calls, so after showError then hideError a new view ends with the error hidden.
     */
    fun showError(text: String)
    @StateStrategyType(SkipStrategy::class)
    fun hideSearch()
    @StateStrategyType(SkipStrategy::class)
    fun showTimer()
}

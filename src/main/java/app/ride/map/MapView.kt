/*
 * Declares every command the ride screen's presenter can give its view: map content (car, driver,
 * pickup, flag and custom markers, route polyline, current location), camera moves and zoom, the
 * tile source, and the order panel's prices, payment, car details, dialogs and buttons. Commands
 * flow one way, from presenter to view; no method returns a value. The types it takes are
 * app.ride.model classes and app.ride.order.Order, which have no members, so an implementation can
 * pass them on but read nothing from them.
 */
package app.ride.map

import android.location.Location
import app.ride.model.BubbleMarker
import app.ride.model.CarInfo
import app.ride.model.Driver
import app.ride.model.GeoPoint
import app.ride.model.Marker
import app.ride.model.OrderInfo
import app.ride.model.PickupPoint
import app.ride.model.PriceInfo
import app.ride.order.Order
import moxy.MvpView
import java.math.BigDecimal
import java.util.Locale

/**
 * The ride screen's map and order panel, as MapViewState drives it.
 */
interface MapView : MvpView {
    fun activateLottieAnimation()

    fun activateMap()

    fun activateWidget(widget: OrderInfo)

    /**
     * Car markers have the full set of commands: add, showCarMarker and hideCarMarker to toggle,
     * and removeCarMarker to drop.
     */
    fun addCarMarker(marker: CarInfo)

    fun addCustomMarker(marker: Marker)

    fun addDriverMarker(marker: Driver, hasInterpolation: Boolean)

    fun addFlagMarker(flagMarker: Marker)

    fun addMarkersCircleAddress(iconId: Int, geoPoint: GeoPoint)

    fun addPickupPointBubbleMarker(bubbleMarker: BubbleMarker)

    /**
     * Pickup points pair with bubble markers. Each has add, show, hide and remove commands, with
     * the bubble hiding through an animation, and smoothMoveToPickupPoint moves the camera to a
     * point.
     */
    fun addPickupPointMarker(pickupPoint: PickupPoint)

    fun addPolylinePosition(i: Int, offset: Float, geoPoint: GeoPoint)

    fun cameraZoomMinus()

    fun cameraZoomPlus()

    fun changeFixedPrice(price: BigDecimal, str: String)

    fun clearMap()

    fun costPrefixText(text: String)

    fun costPrefixTextSize(size: Float, color: Int)

    fun dismissDialogs()

    fun hideCarMarker(marker: CarInfo)

    fun hideChatBadge()

    fun hideCurrentLocationMarker()

    fun hideDispatcherCallButton()

    fun hideEditOrderButton()

    fun hideFixPriceDialogSceneRoot()

    fun hidePickupPointBubbleMarkerWithAnim(bubbleMarker: BubbleMarker)

    fun hidePickupPointMarker(pickupPoint: PickupPoint)

    fun isEnabledClickable(flag: Boolean)

    fun moveMapToPoint(location: Location)

    fun moveMapToPointInSearchOnMapScreen(location: Location)

    fun removeCarMarker(marker: CarInfo)

    fun removePickupPointBubbleMarker(bubbleMarker: BubbleMarker)

    fun removePickupPointMarker(pickupPoint: PickupPoint)

    fun removeRoute()

    /**
     * The tile source is chosen by replaceMap with a TMS URL template, by setDefaultTileSource, or
     * by the provider source below. restoreCopyright and setCopyrightOverlayPaddingBottom adjust
     * the attribution that goes with it.
     */
    fun replaceMap(tmsUrl: String)

    fun restoreCopyright()

    fun restoreMapLocationAndZoomLevel(start: Location, stop: Location, zoom: Double)

    fun setAutoZoom(geoPoints: List<GeoPoint>, offset: Float)

    fun setCopyrightOverlayPaddingBottom(padding: Float)

    fun setCostInt(i: String)

    fun setCostReminder(reminder: String)

    fun setDefaultTileSource()

    fun setOrderDelayMenuStatus(flag: Boolean)

    fun setPaidByBonuses(str: String)

    fun setPaymentIconDrawable(drawableCode: Int)

    fun setPaymentText(str: String)

    /**
     * The cost display is set in pieces: prices with discount and sign here, then setSign,
     * changeFixedPrice, setCostInt, setCostReminder, and the cost prefix text with its size and
     * color through their own calls.
     */
    fun setPriceFields(priceInfo: PriceInfo, discount: BigDecimal, sign: String)

    fun setSign(sign: String)

    fun setStateBottomPanel(state: Int)

    fun setYCentrePaddingByDp(paddingDp: Float)

    fun setYandexTileSource()

    fun showCallDriverDialer(phone: String)

    fun showCallDriverErrorMessage()

    fun showCallDriverViaServerDialog()

    fun showCancelOrderAlertDialog()

    fun showCarMarker(marker: CarInfo)

    fun showChatBadge()

    fun showChooseCallTypeDialog(locale: Locale)

    fun showComment(comment: String)

    fun showContent()

    fun showCurrentLocationMarker(location: Location)

    fun showDispatcherCallButton()

    fun showEditOrderButton()

    fun showFixPriceButtonScene()

    fun showFixPriceDialogScene()

    fun showFixPriceDialogSceneRoot()

    fun showNoServiceZone()

    fun showOrderChangeBottomSheet(order: Order, last: Boolean)

    fun showOrderStateItemCarCont(visible: Boolean)

    fun showPickupPointBubbleMarker(bubbleMarker: BubbleMarker)

    fun showPickupPointMarker(pickupPoint: PickupPoint)

    fun showResultCancelOrder(i: Int)

    fun showRoutePolyline(points: List<GeoPoint>, zoom: Float)

    fun smoothMoveToPickupPoint(pickupPoint: PickupPoint)

    fun updateCarAlias(alias: String)

    fun updateCarColor(color: String)

    fun updateCarRegNum(carRegNum: String)

    /**
     * Order has no members, so the text the order panel shows arrives in the description argument.
     */
    fun updateOrderStateDescription(order: Order, description: String)

    fun updateOrderStatusSearchInfoText(info: String)

    fun updatePositionOfCurrentLocationMarker(location: Location)

    fun updateUIScreen(order: Order)
}

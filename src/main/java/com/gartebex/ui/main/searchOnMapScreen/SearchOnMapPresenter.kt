/*
 * Runs the pick-on-map screen: it follows the map's drag state, keeps the latest address reported
 * to it, and on confirmation stores that address and navigates according to the screen key it was
 * opened with. setScreenData must run before the screen keys are read, which the fragment's
 * onCreate ensures. A drag start sets locationPending and hides the toolbar, address and locate-me
 * button. The next onLocationChanged clears the flag, records the location and brings those views
 * back. onAddressUpdated stamps that location onto each incoming address and shows its name only
 * when no drag is pending. In the departure flow, settling or tapping locate-me also subscribes
 * AttachResultHandler and ErrorHandler to the selected payment stream.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.location.Location
import app.bus.DepartureAddressSelectedEvent
import bus.RxBusCommon
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SearchOnMapScreenData
import converters.GeoPointConverter
import logging.Logger
import models.GeoPoint
import models.Order
import models.Tariff
import models.TariffRequest
import moxy.InjectViewState
import app.repository.LocationRepository
import app.repository.PaymentRepository
import com.github.terrakok.cicerone.Router
import app.remote.api.OrderRepository
import app.remote.api.OrderService
import app.remote.api.OrderState
import views.SearchOnMapView

@InjectViewState
class SearchOnMapPresenter(
        private val router: Router,
        private val paymentRepository: PaymentRepository,
        private val locationProvider: LocationRepository,
        private val orderUseCase: OrderState,
        private val orderProcessingUseCase: OrderService,
        private val rxBusCommon: RxBusCommon,
        private val myAddressesUseCase: OrderRepository
) : MapPresenter<SearchOnMapView>(rxBusCommon, locationProvider, myAddressesUseCase, paymentRepository, router) {

    /**
     *  It is true when location is changing as map moving and new address hasn't been picked yet
     */
    private var locationPending = false
    /**
     * With null screen data every key check fails, so confirmAddress takes its else branch and
     * ends by pushing OrderCreationScreen.
     */
    private var screenData: SearchOnMapScreenData? = null
    /**
     * Latest address from onAddressUpdated; in four of the five confirmAddress branches a null
     * value here ends the method without navigating.
     */
    private var addressHolder: Order? = null
    /**
     * Where the last drag settled; set only in onLocationChanged after a drag.
     */
    private var lastLocation: Location? = null

    override fun onAddressUpdated(address: Order) {
        if (lastLocation != null) {
            // Replaces the address's own geo point with the settled map location, so a later
            // confirm stores the pin position.
            address.details().setGeoPoint(GeoPoint(lastLocation!!.latitude, lastLocation!!.longitude))
        }
        addressHolder = address
        val addressName = address.details().name()
        viewState.setDestinationAddressText(addressName)
        // During a drag the text is set but left faded out; the first update after the drag
        // settles fades it in.
        if (!locationPending)
            viewState.showDestinationAddress()
    }

    override fun onError(error: Throwable) {
        Logger.d(error)
    }

    override fun attachView(view: SearchOnMapView) {
        super.attachView(view)
        // Runs on every attach, so a recreated view shows the stub departure state without waiting
        // for the payment stream.
        if (paymentRepository.getPaymentId() == "stub" && screenData?.previousScreenKey == "addressDepartureFragment") {
            paymentRepository.getPayRef()?.let { viewState.setDepartureMessage(it) }
            viewState.showDestinationDoneButton()
        }
    }

    fun getPreviousScreenKey() = screenData?.previousScreenKey

    fun goBack() {
        router.exit()
    }

    override fun detachView(view: SearchOnMapView) {
        super.detachView(view)
        disposables().clear()
    }

    fun confirmAddress() {
        // The branch is chosen by the key of the screen that opened this one.
        when (screenData?.previousScreenKey) {
            "processingAddressDestinationFragment" -> {
                val newAddress = addressHolder ?: return
                orderProcessingUseCase.saveOrder(newAddress)
                // Cicerone's backTo returns to a ProcessingDestinationAddressesScreen already in
                // the back stack; the 0L id and empty list are only constructor arguments.
                router.backTo(ProcessingDestinationAddressesScreen(0L, emptyList()))
            }
            "myAddressGeocodingFragment" -> {
                if (screenData?.backToScreenKey == "myAddressFragment") {
                    val address = addressHolder ?: return
                    // Replaces this screen with details built from a new Tariff that wraps the
                    // picked address.
                    router.replaceScreen(MyAddressDetailsScreen(Tariff(0L, "", address)))
                } else {
                    // If screenData, myAddress or the held address is null, the method ends here
                    // or on the next line without navigating.
                    screenData?.myAddress?.setOrder(addressHolder ?: return)
                    router.backTo(MyAddressDetailsScreen(screenData?.myAddress ?: return))
                }
            }
            "addressDepartureFragment" -> {
                // Unlike the other branches, this one still navigates when no address is held.
                screenData?.let {
                    addressHolder?.let { order ->
                        order.details().geoPoint()?.let { geoPoint ->
                            val location = GeoPointConverter.toLocation(geoPoint)
                            // Sets the provider's location to the picked point before the
                            // selection event is sent and the order is added.
                            locationProvider.setLocation(location)
                        }
                        rxBusCommon.send(DepartureAddressSelectedEvent(order.details()))
                        orderUseCase.addOrder(order)
                    }
                    // With a position, backTo returns to an existing OrderCreationScreen; without
                    // one, navigateTo pushes a new one.
                    if (it.currentAddressPosition != null)
                        router.backTo(OrderCreationScreen())
                    else
                        router.navigateTo(OrderCreationScreen())
                }
            }
            else -> {
                val address = addressHolder ?: return
                // A given position replaces the order at that index; with no position, the address
                // is added to the orders.
                screenData?.currentAddressPosition?.let { position ->
                    orderUseCase.setCurrentOrder(position, address)
                    val backToScreenKey = screenData?.backToScreenKey
                            ?: "orderCreationScreenFragment"
                    // When no return key was given, orderCreationScreenFragment is used, and
                    // Screens.createFrom turns the key into a screen.
                    router.backTo(Screens.createFrom(backToScreenKey))
                } ?: run {
                    orderUseCase.addOrder(address)
                    when (screenData?.backToScreenKey) {
                        "oneScreenOrderCreationFragment" -> {
                            router.backTo(OneScreenOrderCreation())
                        }
                        "orderCreationScreenFragment" -> {
                            router.backTo(OrderCreationScreen())
                        }
                        else -> {
                            router.navigateTo(OrderCreationScreen())
                        }
                    }
                }
            }
        }
    }

    override fun onMapReady() {
        super.onMapReady()
        // Centres the map on the last known location and marks the current location on the map.
        val location = locationProvider.lastLocation()
        location.let {
            val currentLocation = locationProvider.currentLocation()
            viewState.setCurrentLocation(currentLocation)
            moveToLocation(it)
        }
    }

    override fun isMyLocationEnabled() = true

    fun onLocateMeClicked() {
        val currentLocation = locationProvider.currentLocation()
        moveToLocation(currentLocation)
        viewState.setUserLocation(currentLocation)
        if (screenData?.previousScreenKey == "addressDepartureFragment")
            // Only the departure flow listens for the selected payment, whose handler sets the
            // departure message and the done button.
            subscribe(
                    paymentRepository.observeSelectedPayInfo(),
                    AttachResultHandler(this),
                    ErrorHandler(this)
            )
    }

    override fun onLocationChanged(location: Location, tariffRequest: TariffRequest?) {
        super.onLocationChanged(location, tariffRequest)
        // The base class handles every update, but only the first one after onMapMoveStarted gets
        // past this point and restores the views.
        if (!locationPending)
            return

        locationPending = false
        lastLocation = location

        val currentLocation = locationProvider.currentLocation()
        viewState.setUserLocation(currentLocation)
        viewState.showToolbar()
        viewState.showLargePin()
        viewState.showLocateMe()
        if (screenData?.previousScreenKey == "addressDepartureFragment")
            subscribe(
                    paymentRepository.observeSelectedPayInfo(),
                    AttachResultHandler(this),
                    ErrorHandler(this)
            )
    }

    fun setScreenData(screenData: SearchOnMapScreenData?) {
        if (screenData != null) {
            val position = screenData.currentAddressPosition
            // A negative position is reset to null on the passed object, e.g. -1 becomes null, so
            // confirmAddress adds an order rather than replacing one.
            if (position != null && position < 0)
                screenData.currentAddressPosition = null
        }
        this.screenData = screenData
    }

    override fun onMapMoveStarted() {
        super.onMapMoveStarted()
        // The flag makes this hide sequence run once per drag even if move-start fires again; it
        // also hides the departure message through showDepartureMessageInfo.
        if (!locationPending) {
            locationPending = true
            viewState.hideToolbar()
            viewState.hideDestinationAddress()
            viewState.showSmallPin()
            viewState.showDepartureMessageInfo()
            viewState.hideLocateMe()
        }
    }

    override fun onMapMoved(xPosition: Int, yPosition: Int) {
        // Passed on unchanged; the fragment centres the pin on x and puts its bottom edge at y.
        viewState.positionPin(xPosition, yPosition)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs only for the first attached view, with the key stored earlier by setScreenData;
        // with no key, applyScreenKey is skipped.
        getPreviousScreenKey()?.let { applyScreenKey(it) }
    }
}

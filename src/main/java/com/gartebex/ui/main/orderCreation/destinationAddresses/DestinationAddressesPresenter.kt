/*
 * Backs the destination list screen. It reads points and flags from the order state and the
 * payment repository, and writes moves and removals back to the order state. It opens the address
 * screen to edit or add a point.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import app.repository.PaymentRepository
import app.remote.api.OrderState
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import i5.Address
import moxy.InjectViewState
import com.github.terrakok.cicerone.Router
import y6.DestinationAddressesView

@InjectViewState
class DestinationAddressesPresenter(
    private val orderUseCase: OrderState,
    private val paymentRepository: PaymentRepository,
    private val router: Router,
) : BasePresenter<DestinationAddressesView>() {


    /**
     * Runs on every attach, not only the first, so a returning view gets the current points;
     * editing is allowed only while the order is not paid.
     */
    override fun attachView(view: DestinationAddressesView) {
        super.attachView(view)
        viewState.showAddresses(
            orderUseCase.getPoints(),
            !orderUseCase.isPaid(),
            paymentRepository.isNotAdvanced()
        )
    }

    fun editAddress(address: Address) {

        val geocodingScreenData = GeocodingScreenData(
            "addressDestinationFragment",
            "destinationAddressesFragment"

        )

        with(geocodingScreenData) {
            // indexOf gives the first equal point's position, or -1 when the address is not among
            // the points.
            currentAddressPosition = orderUseCase.getPoints().indexOf(address)
            selectedAddress = address.toSelectedAddress()

            router.navigateTo(AddressDestinationScreen(this))
        }
    }

    fun moveAddress(from: Int, to: Int) {
        orderUseCase.setRange(from, to)
    }

    fun removeAddress(position: Int) {

        // the last remaining point stays unless removing it is allowed
        if (orderUseCase.getPoints().size == 1
            && !paymentRepository.isNotAdvanced()
        )
            return

        // Reached when more than one point remains, or when isNotAdvanced is true.
        orderUseCase.setRouteCount(position)
    }

    fun goBack() {
        router.exit()
    }

    fun addNewAddress() {

        val geocodingScreenData = GeocodingScreenData(
            "addressDestinationFragment",
            "destinationAddressesFragment"
        )
        // Unlike editAddress, no position or selected address is set on the screen data.
        router.navigateTo((AddressDestinationScreen(geocodingScreenData)))
    }
}

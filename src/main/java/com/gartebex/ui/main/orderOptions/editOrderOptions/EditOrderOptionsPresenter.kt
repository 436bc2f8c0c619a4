/*
 * Holds the order being edited, shows its options and sends each selection change as a tariff
 * change listing every selected option id. While fetched order info has state 1, it keeps queueing
 * further fetches under ActionQueue key 2. Any other state replaces the screen with order
 * processing. The isLoading flag is shared by every fetch path, so only one order info request is
 * in flight.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import app.remote.api.OrderService
import repositories.SignProvider
import actions.ActionQueue
import optionsview.OrderOptionsView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import requests.TariffChangeRequest
import models.OrderData
import models.OrderInfo
import moxy.InjectViewState
import com.github.terrakok.cicerone.Router
import bus.OrderChangedEvent
import bus.RxBus
import timber.log.Timber
import errors.messageOf
import errors.toHiveApiException

@InjectViewState
class EditOrderOptionsPresenter(
        private val router: Router,
        private val rxBusCommon: RxBus,
        private val orderProcessingUseCase: OrderService,
        private val signProvider: SignProvider) : BasePresenter<OrderOptionsView>() {


    /**
     * The fragment sets this before the first attach. While it is null, every method here skips
     * its work, and openOrderProcessing passes a null id.
     */
    private var orderData: OrderData? = null
    /**
     * Cleared when a fetch fails and when a state 1 response arrives. After any other state it
     * stays true, because the screen is left.
     */
    private var isLoading: Boolean = false

    fun setOrderData(orderData: OrderData?) {
        this.orderData = orderData
    }

    override fun attachView(view: OrderOptionsView?) {
        super.attachView(view)
        // Fetches directly only when Builder(2).current() returns null, and isLoading still blocks
        // a duplicate request.
        val state = ActionQueue.Builder(2).current()
        if (state == null) {
            orderData?.apply {
                val orderId = this.id
                if (!isLoading) {
                    isLoading = true
                    subscribe(orderProcessingUseCase.getOrderInfo(orderId), { responseOrderInfo: OrderInfo ->
                        handleOrderInfo(orderId, responseOrderInfo)
                    }, { e: Throwable ->
                        isLoading = false
                        Timber.d(e)
                    })
                }
            }
        }
    }

    override fun detachView(view: OrderOptionsView) {
        super.detachView(view)
        // Uses the same key 2 as every ActionQueue.Builder call in this class.
        ActionQueue.cancel(2)
    }

    fun openOrderProcessing() {
        router.replaceScreen(OrderProcessingScreen(orderData?.id))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val allOptions = orderData?.options
        if (allOptions != null)
            // The sign passed to the list is the service name from the sign provider.
            viewState.showOptions(signProvider.getServiceName(), allOptions)
        orderData?.apply {
            val orderId = this.id
            val actionQueue = ActionQueue.Builder(2)
            actionQueue.add { getOrderInfo(orderId) }
            actionQueue.start()
            // Each OrderChangedEvent on the common bus triggers a fetch, which the isLoading guard
            // drops while another fetch is running.
            subscribeBus(rxBusCommon, OrderChangedEvent::class.java) { getOrderInfo(id) }
        }
    }

    fun updateOptionSelection(optionId: Long, isSelected: Boolean) {
        val allOptions = orderData?.options
        if (allOptions != null) {
            // The option is changed in place, so orderData keeps the toggle. For example, with
            // options 1, 2 and 3 and only 1 selected, turning 3 on sends [1, 3]. An unknown id
            // leaves the list unchanged and resends it.
            allOptions.find { it.id == optionId }?.isSelected = isSelected
            val selectedOptions = allOptions.filter { it.isSelected }.map { it.id }
            val request: TariffChangeRequest = TariffChangeRequest(selectedOptions)
            orderData?.apply {
                val orderId = this.id
                // A successful result is ignored, and the view is not refreshed.
                subscribe(orderProcessingUseCase.setTariff(orderId, request), { _: Boolean -> }, { e: Throwable -> handleError(e) })
            }
        }
    }


    private fun handleError(e: Throwable) {
        val error = toHiveApiException(e)
        // Error code -10015 returns to order processing without logging. Any other error is logged
        // and, if the order is known, shown on the fail screen together with that order.
        if (error != null && error.code == -10015) {
            openOrderProcessing()
        } else {
            Timber.d(e)
            orderData?.apply {
                router.replaceScreen(FailScreen(
                        FailScreenData(
                                originScreen = "editOrderOptionsFragment",
                                orderData = this,
                                errorMsg = messageOf(e))))
            }
        }
    }


    private fun getOrderInfo(orderId: Long) {
        // At most one order info request runs at a time. A failed request logs and clears
        // isLoading, so a later fetch can run.
        if (!isLoading) {
            isLoading = true
            subscribe(orderProcessingUseCase.getOrderInfo(orderId), { responseOrderInfo: OrderInfo ->
                handleOrderInfo(orderId, responseOrderInfo)
            }, { e: Throwable ->
                isLoading = false
                Timber.d(e)
            })
        }
    }

    private fun handleOrderInfo(orderId: Long, responseOrderInfo: OrderInfo) {
        // For state 1, this queues another fetch and clears isLoading so that fetch can pass the
        // guard.
        if (responseOrderInfo.state != 1) {
            router.replaceScreen(OrderProcessingScreen(orderId))
        } else {
            val actionQueue = ActionQueue.Builder(2)
            actionQueue.add { getOrderInfo(orderId) }
            actionQueue.start()
            isLoading = false
        }
    }
}

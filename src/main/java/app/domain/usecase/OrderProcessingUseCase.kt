/*
 * Implements OrderService over HiveApi. It fetches order info from the server, caches each result
 * by order id, and posts OrderChangedEvent on the common bus after a cancel or a tariff change. It
 * also tracks the current order, its route points and a few parameters held only in memory.
 * getOrderStatus reads only the cache, so it returns null until a load for the current order has
 * succeeded.
 */
package app.domain.usecase

import app.datasource.GeneralDataSource
import app.remote.api.OrderService
import bus.OrderChangedEvent
import bus.RxBusCommon
import com.gartebex.data.network.HiveApi
import g5.OrderUpdateRequest
import g5.PaymentChangeRequest
import g5.PaymentOrderRequest
import g5.TariffChangeRequest
import i5.Order
import i5.OrderChatPath
import i5.OrderInfo
import i5.OrderInfoFinished
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import timber.log.Timber

/** Running orders: their state on the server and what the client keeps of them. */
class OrderProcessingUseCase(
    private val source: GeneralDataSource,
    private val api: HiveApi,
    private val rxBusCommon: RxBusCommon
) : OrderService {
    /**
     * The route points of the current order; setPoints replaces them, and resetOrder or
     * clearOrders empties them.
     */
    private val saved = ArrayList<Order>()
    /**
     * Filled by every successful load; removeOrder, finishOrder and clearCache drop entries.
     */
    private val infos = HashMap<Long, OrderInfo>()
    /**
     * -1 stands for no order selected, and resetOrder sets it back to that.
     */
    private var currentOrderId = -1L
    private var capacity = 0
    private var duration = 0
    private var range = 0 to 0

    /**
     * Every call goes to the server; the cache is only written here and never consulted before a
     * request.
     */
    private fun loaded(orderId: Long) = api.getOrderInfo(orderId).doOnSuccess { infos[orderId] = it }

    override fun rateDriver(score: Int, orderId: Long): Single<Boolean> = api.rateDriver(orderId, score)

    override fun fetchOrderState(orderId: Long): Completable = loaded(orderId).ignoreElement()
    override fun changeOrderState(orderId: Long, status: OrderUpdateRequest) = setOrderStatus(orderId, status.status)
    override fun getOrdersList(): Single<List<PaymentOrderRequest>> = source.getOrder(null)
    override fun removeOrder(orderId: Long) {
        infos.remove(orderId)
    }

    /**
     * The change event goes out only after the server completes the cancel, so a failed cancel
     * posts nothing.
     */
    override fun cancelOrder(orderId: Long) = api.cancelOrder(orderId).doOnComplete { notifyChanged() }
    override fun observeOrder(orderId: Long): Observable<OrderInfo> =
        Observable.interval(0, 5, TimeUnit.SECONDS).concatMapSingle { loaded(orderId) }

    override fun saveOrder(order: Order) {
        saved.add(order)
    }

    override fun clearOrders() = saved.clear()
    /**
     * The cached info is dropped only once the server confirms the finish.
     */
    override fun finishOrder(orderId: Long) = api.finishOrder(orderId).doOnComplete { removeOrder(orderId) }
    /**
     * Builds the path from the id the server returns; for example, order 42 gives orders/42/chat.
     */
    override fun getChatPath(orderId: Long) = loaded(orderId).map { OrderChatPath(it.id, "orders/${it.id}/chat") }
    override fun getOrderInfo(orderId: Long): Single<OrderInfo> = loaded(orderId)
    override fun getOrderInfoFinished(orderId: Long) =
        source.getOrder(orderId).map { list -> OrderInfoFinished(orderId, list.firstOrNull()?.cost) }

    override fun getCurrentOrderId() = currentOrderId

    /** Only a cancel is sent; other states are the driver's to set. */
    override fun setOrderStatus(orderId: Long, status: Order.OrderStatus): Single<Boolean> =
        if (status == Order.OrderStatus.CANCELLED) cancelOrder(orderId).toSingleDefault(true) else Single.just(false)

    override fun selectOrder(orderId: Long) {
        currentOrderId = orderId
    }

    override fun loadOrderInfo(orderId: Long) = loaded(orderId)
    override fun setPaymentOption(orderId: Long, item: PaymentChangeRequest): Single<Boolean> = api.setPaymentOption(orderId, item)

    /**
     * The change event follows any successful reply, whether the server answered true or false.
     */
    override fun setTariff(orderId: Long, request: TariffChangeRequest): Single<Boolean> =
        api.setOrderOptions(orderId, request).doOnSuccess { notifyChanged() }

    override fun setPrice(orderId: Long, price: BigDecimal): Completable = api.setPrice(orderId, price)
    override fun resetOrder() {
        currentOrderId = -1L
        saved.clear()
    }

    override fun setRange(from: Int, to: Int) {
        range = from to to
    }

    /**
     * A copy, so callers cannot change the saved points through it.
     */
    override fun getOrderPoints(): ArrayList<*> = ArrayList(saved)
    override fun setCapacity(capacity: Int) {
        this.capacity = capacity
    }

    /**
     * Reads the cache for the current order only; null when none is selected, or when its info was
     * never loaded or was removed.
     */
    override fun getOrderStatus(): Int? = infos[currentOrderId]?.state
    /**
     * Emits true exactly when the loaded state equals 1.
     */
    override fun observeOrderStatus(orderId: Long): Single<Boolean> = loaded(orderId).map { it.state == 1 }
    override fun getOrderDrivers(orderId: Long): Single<List<Long>> = api.getOrderDrivers(orderId)

    override fun clearCache() = infos.clear()
    override fun notifyChanged() = rxBusCommon.send(OrderChangedEvent())
    /** Sent without waiting; a failure is only logged. */
    override fun setComment(orderId: Long, comment: String) {
        // The Disposable is discarded, so the request cannot be cancelled and runs on even if the
        // caller goes away.
        api.setComment(orderId, comment).subscribe({ }, Timber::d)
    }

    override fun setPoints(points: ArrayList<*>) {
        saved.clear()
        // Entries that are not Order are dropped silently; a list of two orders and a string keeps
        // the two orders.
        saved.addAll(points.filterIsInstance<Order>())
    }

    override fun setDuration(minutes: Int) {
        duration = minutes
    }
}

/*
 * Declares order operations of two kinds: calls keyed by an order id that return Rx results, and
 * plain setters and getters with no Rx result for the range, points, capacity, duration and
 * status. Changes such as rating, status, payment and tariff report a Boolean through Single,
 * while cancel, finish, fetch and price changes only signal completion or failure.
 */
package app.remote.api

import g5.OrderUpdateRequest
import g5.PaymentOrderRequest
import g5.PaymentChangeRequest
import g5.TariffChangeRequest

import i5.Order
import i5.OrderChatPath
import i5.OrderInfo
import i5.OrderInfoFinished

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import java.math.BigDecimal
import java.util.ArrayList

import io.reactivex.rxjava3.core.Observable



interface OrderService {
    fun rateDriver(score: Int, orderId: Long): Single<Boolean>
    fun fetchOrderState(orderId: Long): Completable
    fun changeOrderState(orderId: Long, status: OrderUpdateRequest): Single<Boolean>
    fun getOrdersList(): Single<List<PaymentOrderRequest>>
    fun removeOrder(orderId: Long)
    fun cancelOrder(orderId: Long): Completable
    /**
     * Unlike the Single reads, this Observable can emit several OrderInfo values over time for the
     * same order.
     */
    fun observeOrder(orderId: Long): Observable<OrderInfo>
    fun saveOrder(order: Order)
    fun clearOrders()
    fun finishOrder(orderId: Long): Completable
    fun getChatPath(orderId: Long): Single<OrderChatPath>
    fun getOrderInfo(orderId: Long): Single<OrderInfo>
    fun getOrderInfoFinished(orderId: Long): Single<OrderInfoFinished>
    fun getCurrentOrderId(): Long
    fun setOrderStatus(orderId: Long, status: Order.OrderStatus): Single<Boolean>
    fun selectOrder(orderId: Long)
    fun loadOrderInfo(orderId: Long): Single<OrderInfo>
    fun setPaymentOption(orderId: Long, item: PaymentChangeRequest): Single<Boolean>
    fun setTariff(orderId: Long, request: TariffChangeRequest): Single<Boolean>
    fun setPrice(orderId: Long, price: BigDecimal): Completable
    fun resetOrder()
    fun setRange(from: Int, to: Int)
    fun getOrderPoints(): ArrayList<*>
    fun setCapacity(capacity: Int)
    /**
     * Status may be null, unlike the current order id, which is a non-null Long.
     */
    fun getOrderStatus(): Int?
    fun observeOrderStatus(orderId: Long): Single<Boolean>
    fun getOrderDrivers(orderId: Long): Single<List<Long>>
    fun clearCache()
    fun notifyChanged()
    fun setComment(orderId: Long, comment: String)
    fun setPoints(points: ArrayList<*>)
    fun setDuration(minutes: Int)
}

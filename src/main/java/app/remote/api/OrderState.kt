/*
 * Declares a synchronous holder for the order being built: route points and count, comment, phone,
 * price, time range, payment, ticket, settings, driver name, address and a list of orders. Only
 * observeOrderId returns an Rx result; every other member reads or writes a value directly, and
 * many fields have a matching clear or reset method.
 */
package app.remote.api

import g5.TicketRequest

import h5.OrderSettingsData

import i5.Address
import i5.Order
import i5.PaymentOption
import i5.TicketInfo

import io.reactivex.rxjava3.core.Single

import java.math.BigDecimal
import java.util.ArrayList

interface OrderState {
    fun resetCounters()
    fun setCurrentOrder(index: Int, order: Order)
    fun getPhoneNumber(): String?
    fun setSettings(settings: OrderSettingsData)
    fun isRouteSet(): Boolean
    fun getRouteCount(): Int
    fun setOrderId(orderId: Long)
    fun setTicket(request: TicketRequest?)
    fun getPaymentInfo(): TicketInfo
    fun clearPayment()
    fun getSettingsValue(): OrderSettingsData
    fun resetFlags()
    fun getCurrentOrder(): Order?
    fun getTicket(): TicketRequest?
    fun observeOrderId(): Single<Long>
    fun getComment(): String
    fun clearComment()
    fun clearRoutes()
    /**
     * Returns an Address for the index, not an Order, although setCurrentOrder stores an Order by
     * index.
     */
    fun getOrderAt(index: Int): Address
    fun setPhoneNumber(phone: String)
    fun setStatus(status: Order.OrderStatus)
    fun setRouteCount(count: Int)
    fun addOrder(order: Order)
    fun removeOrder(order: Order)
    fun getOrderList(): ArrayList<*>
    fun setOrderList(list: ArrayList<*>)
    fun clearOrderList()
    fun setComment(comment: String)
    fun setRange(fromMinutes: Int, toMinutes: Int)
    fun reset()
    fun setPrice(price: BigDecimal)
    fun getSettings(): OrderSettingsData
    fun getOrderTime(): Long
    fun setOrderTime(time: Long)
    fun isPaid(): Boolean
    fun clearPaid()
    fun updateSettings(settings: OrderSettingsData)
    fun clearSettings()
    fun setDriverName(name: String?)
    fun clearDriver()
    fun setAddress(address: Address)
    fun clearAddress()
    /**
     * The tariff list may be null, while getPoints returns a non-null list.
     */
    fun getTariffs(): List<PaymentOption>?
    fun getPoints(): ArrayList<Address>
}

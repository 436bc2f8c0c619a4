/*
 * Holds the order being composed in memory, with its points in the data source's shared order
 * list, so getPickupOrder and getDestinationOrders there see the same route. Index 0 is the pickup
 * and later entries are destinations. Payment settings fall back to the data source's selected
 * payment when none are set here, and updateSettings also persists them. reset clears the route
 * and most fields, but phone number, order time, range, driver name and address stay.
 */
package app.domain.usecase

import app.datasource.GeneralDataSource
import app.remote.api.OrderState
import g5.TicketRequest
import h5.OrderSettingsData
import i5.Address
import i5.Order
import i5.PaymentOption
import i5.TicketInfo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.math.BigDecimal
import java.util.ArrayList

/** The order being composed; its route points are the data source's order store. */
class OrderUseCase(private val source: GeneralDataSource) : OrderState {
    /**
     * A getter, so it always reaches the data source's current list; clearOrder there empties the
     * route here too.
     */
    private val points get() = source.orderStore()
    /**
     * A BehaviorSubject keeps the last id, so observeOrderId called after setOrderId still
     * receives it.
     */
    private val orderIds = BehaviorSubject.create<Long>()
    /**
     * -1 means there is no current point, and getCurrentOrder then returns null.
     */
    private var currentIndex = -1
    private var phoneNumber: String? = null
    private var settings: OrderSettingsData? = null
    private var ticket: TicketRequest? = null
    private var comment = ""
    private var options: List<PaymentOption>? = null
    private var status: Order.OrderStatus = Order.OrderStatus.NEW
    private var routeCount = 0
    private var rangeFrom = 0
    private var rangeTo = 0
    private var price: BigDecimal? = null
    private var orderTime = 0L
    private var driverName: String? = null
    private var address: Address? = null

    override fun resetCounters() {
        routeCount = 0
        currentIndex = -1
    }

    override fun setCurrentOrder(index: Int, order: Order) {
        // An index outside the list appends instead; for example, index 5 on a two-point list adds
        // a third point.
        if (index in points.indices) points[index] = order else points.add(order)
        // indexOf finds the first entry equal to order, which is an earlier one when equal points
        // already exist.
        currentIndex = points.indexOf(order)
    }

    override fun getPhoneNumber() = phoneNumber
    override fun setSettings(settings: OrderSettingsData) = run { this.settings = settings }
    /**
     * A route needs a pickup and at least one destination, which means two points.
     */
    override fun isRouteSet() = points.size > 1
    override fun getRouteCount() = routeCount
    override fun setOrderId(orderId: Long) = orderIds.onNext(orderId)
    override fun setTicket(request: TicketRequest?) = run { ticket = request }
    /**
     * Kind and id come from the effective settings, and the price may be null.
     */
    override fun getPaymentInfo() = getSettingsValue().let { TicketInfo(it.kind, it.id, price) }
    override fun clearPayment() = run { settings = null; price = null }
    /**
     * Local settings take precedence; otherwise the data source's saved method is used, or
     * NoPayMethod(0).
     */
    override fun getSettingsValue() = settings ?: source.getSelectedPayment()
    override fun resetFlags() = run { status = Order.OrderStatus.NEW }
    /**
     * getOrNull gives null for -1 or for an index the list no longer has.
     */
    override fun getCurrentOrder() = points.getOrNull(currentIndex)
    override fun getTicket() = ticket
    /**
     * Emits the last id set, or waits for the next one, then completes.
     */
    override fun observeOrderId(): Single<Long> = orderIds.firstOrError()
    override fun getComment() = comment
    override fun clearComment() = run { comment = "" }
    override fun clearRoutes() = points.clear()
    /**
     * Throws for an index outside the list, unlike getCurrentOrder.
     */
    override fun getOrderAt(index: Int) = points[index].details()
    override fun setPhoneNumber(phone: String) = run { phoneNumber = phone }
    override fun setStatus(status: Order.OrderStatus) = run { this.status = status }

    /** Removes the point at the given position. */
    override fun setRouteCount(count: Int) {
        // An out-of-range position removes nothing but still resyncs routeCount with the list
        // size; removing index 1 of three points leaves 2.
        if (count in points.indices) points.removeAt(count)
        routeCount = points.size
    }

    override fun addOrder(order: Order) = run { points.add(order); routeCount = points.size }
    override fun removeOrder(order: Order) = run { points.remove(order); routeCount = points.size }

    @Suppress("UNCHECKED_CAST")
    override fun getOrderList(): ArrayList<*> = ArrayList(options ?: emptyList())

    @Suppress("UNCHECKED_CAST")
    override fun setOrderList(list: ArrayList<*>) = run { options = list.filterIsInstance<PaymentOption>() }
    override fun clearOrderList() = run { options = null }
    override fun setComment(comment: String) = run { this.comment = comment }

    /** Moves the point at fromMinutes to the position toMinutes. */
    override fun setRange(fromMinutes: Int, toMinutes: Int) {
        rangeFrom = fromMinutes
        rangeTo = toMinutes
        // Moves only when both positions exist; on [A, B, C], from 0 to 2 gives [B, C, A]. The
        // range values are stored either way.
        if (fromMinutes in points.indices && toMinutes in points.indices) points.add(toMinutes, points.removeAt(fromMinutes))
    }

    override fun reset() {
        points.clear()
        resetCounters()
        clearPayment()
        clearComment()
        clearOrderList()
        ticket = null
        status = Order.OrderStatus.NEW
    }

    override fun setPrice(price: BigDecimal) = run { this.price = price }
    override fun getSettings() = getSettingsValue()
    override fun getOrderTime() = orderTime
    override fun setOrderTime(time: Long) = run { orderTime = time }
    /**
     * Paid means a price is set and the effective payment kind is not none; clearPaid or
     * clearPayment undoes it.
     */
    override fun isPaid() = price != null && getSettingsValue().kind != "none"
    override fun clearPaid() = run { price = null }
    /**
     * Also writes through to preferences, so the choice outlives reset, which clears only the
     * local copy.
     */
    override fun updateSettings(settings: OrderSettingsData) = run { this.settings = settings; source.saveOrderSettings(settings) }
    override fun clearSettings() = run { settings = null }
    override fun setDriverName(name: String?) = run { driverName = name }
    override fun clearDriver() = run { driverName = null }
    override fun setAddress(address: Address) = run { this.address = address }
    override fun clearAddress() = run { address = null }
    override fun getTariffs(): List<PaymentOption>? = options
    /**
     * Returns each point's details as a new list in route order.
     */
    override fun getPoints(): ArrayList<Address> = ArrayList(points.map { it.details() })
}

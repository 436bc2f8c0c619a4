/*
 * Plain value types the domain layer passes around: search delays, server clock data, the service,
 * loaded orders, payment details and history items.
 */
package app.domain.model

import java.math.BigDecimal
import java.util.TimeZone

typealias Order = i5.Order

/** Debounce delays of address search in milliseconds. */
class SearchDelays(val shortQueryDelay: Long, val longQueryDelay: Long)

/** The server's wall-clock text, its zone and how far the device clock is ahead (ms). */
class ServerTime(val time: String, val zone: TimeZone, val diff: Long)

/** The service as offered for the selected payment method (paymentId). */
class ServiceModel(val name: String, val reference: String, val tariffs: List<i5.Tariff>, private val paymentId: String? = null) {
    /**
     * The payment method id the service was offered for; null when none was given.
     */
    fun paymentId() = paymentId
    /**
     * Returns the same reference string as the property, under a second name.
     */
    fun payRef() = reference
}

/** What the server holds for this client: its orders still running. */
class LoadedState(val activeOrders: List<Long>)

class PayDetails(val available: String, val message: String?)

enum class PayMode { SIMPLE, ADVANCED }

class PaymentSettings(val payMode: PayMode?)

class HistoryOrderItem(val id: Long, val createdAt: Long, val from: String, val to: String?, val cost: BigDecimal?, val status: String)

/*
 * Request bodies and aliases for orders, payments, tariffs and tickets. The aliases let these
 * short names stand for the dto and app.remote classes.
 */
package g5

import java.math.BigDecimal

typealias CountryInfo = dto.CountryInfo
typealias HitchhikeOrderRequest = dto.HitchhikeOrderRequest
typealias PaymentOrderRequest = app.remote.model.PaymentOrderRequest

/**
 * orderId is nullable, so a bonus need not belong to any order.
 */
class BonusItem(val orderId: Long?, val amount: Int)

class LoyaltyCard(val code: String, val points: Int)

class OrderUpdateRequest(val status: i5.Order.OrderStatus)

class PaymentChangeRequest(val kind: String, val paymentId: String?)

/** The whole set of selected option ids of an order. */
class TariffChangeRequest(val selectedOptions: List<Long>)

/** The tariff of the order being composed with its selected option ids. */
class TicketRequest(val tariffId: Long, val options: List<Long>, val price: BigDecimal? = null)

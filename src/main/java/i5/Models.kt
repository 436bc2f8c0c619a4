/*
 * Route points and tariffs for orders, plus aliases that bring model classes into this package.
 * Order is parcelable: it writes its Address with writeAddress and then its optional id with
 * writeNullableLong. CREATOR reads them back in exactly that order. The tariff, promo, profile,
 * loyalty, chat-path and finished-order classes only hold values.
 */
package i5

import android.os.Parcel
import models.ParcelModel
import models.creator
import models.readAddress
import models.readNullableLong
import models.writeAddress
import models.writeNullableLong
import java.math.BigDecimal

typealias Address = model.Address
typealias GeoPoint = model.GeoPoint
typealias Driver = model.Driver
typealias PaymentOption = model.PaymentOption
typealias OrderSettings = model.OrderSettings
typealias OrderInfo = model.OrderInfo
typealias TariffRequest = model.TariffRequest
typealias HitchhikeFilter = model.HitchhikeFilter
typealias HitchhikeOrder = model.HitchhikeOrder
typealias HitchhikeAddress = model.HitchhikerAddress
typealias ClientTicket = model.ClientTicket
typealias HistoryTicket = model.HistoryTicket
typealias DriverTicket = model.DriverTicket
typealias HitchhikeOrderResult = model.HitchhikeOrderResult

/** A point of an order's route: its address and, for a saved address, its id. */
class Order(val address: Address, private val orderId: Long? = null) : ParcelModel {
    /**
     * details() and place() both return the same address, and orderId() is the only reader of the
     * private id.
     */
    fun details() = address
    fun place() = address
    fun orderId() = orderId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeAddress(address)
        dest.writeNullableLong(orderId)
    }

    companion object {
        @JvmField
        val CREATOR = creator { Order(it.readAddress(), it.readNullableLong()) }
    }

    /**
     * OrderUpdateRequest in g5 carries one of these as its status.
     */
    enum class OrderStatus { NEW, ACCEPTED, ARRIVED, STARTED, FINISHED, CANCELLED }
}

/** A tariff of the service with its options. */
class Tariff(val id: Long, val name: String, val serviceName: String?, val options: List<PaymentOption>) {
    fun id() = id
}

class TariffOption(val tariffId: Long, val name: String)

class PromoInfo(val code: String, val discount: Int)

class ProfileInfo(val name: String, val points: Int)

class LoyaltyProgram(val name: String, val points: Int, val cards: Int)

class OrderChatPath(val orderId: Long, val path: String)

class OrderInfoFinished(val orderId: Long, val cost: BigDecimal?)

/** The payment of the order being composed. */
class TicketInfo(val kind: String, val paymentId: String?, val price: BigDecimal?)

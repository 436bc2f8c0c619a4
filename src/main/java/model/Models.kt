/*
 * Domain models for addresses, estimates, tariff options, the profile, orders and hitchhike
 * tickets. PaymentOption and OrderInfo are Parcelable through ParcelModel and the creator helper,
 * and each CREATOR reads fields in the order writeToParcel writes them. OrderInfo nests i5.Order,
 * which nests an Address through writeAddress. Changing any of these formats changes what every
 * reader must expect.
 */
package model

import android.os.Parcel
import app.domain.model.HistoryOrderItem
import models.ParcelModel
import models.creator
import java.math.BigDecimal

/** A point on the map; route points of the server come as [longitude, latitude]. */
data class GeoPoint(val latitude: Double, val longitude: Double)

/** An address shown to the user: its name, parts, id and point. */
class Address(val name: String, val components: List<String> = emptyList(), val id: Long? = null, private var point: GeoPoint? = null) {
    /**
     * geoPoint() and coordinates() return the same point. writeAddress in models reads it through
     * geoPoint() because the field is private.
     */
    fun name() = name
    fun geoPoint() = point
    fun coordinates() = point
    /**
     * The point is the only part of an Address that can change after construction; passing null
     * clears it.
     */
    fun setGeoPoint(geoPoint: GeoPoint?) {
        point = geoPoint
    }

    /** The text a search screen starts from. */
    fun toSelectedAddress() = name
}

/**
 * Order in this package is the history item. The route point class i5.Order is reached here as
 * ClientAddress.
 */
typealias Order = HistoryOrderItem
typealias ClientAddress = i5.Order

/**
 * amount is already a BigDecimal, whereas the network estimate keeps cost as a Double. waitTime
 * may be null.
 */
class TariffEstimate(private val tariffId: Long, val amount: BigDecimal, private val waitTime: Long?, val costDetails: String?, val extras: List<String>) {
    fun tariffId() = tariffId
    fun waitTime() = waitTime
}

/**
 * route may be null, like the route of EstimateResponse.
 */
class Estimation(private val tariffEstimates: List<TariffEstimate>, val route: List<GeoPoint>?, val distance: Double) {
    fun tariffEstimates() = tariffEstimates
}

/** An option of a tariff (child seat, luggage...); isChecked holds the user's choice. */
class PaymentOption(val id: Long, val name: String, private val active: Boolean, private val default: Boolean, var isChecked: Boolean = default) : ParcelModel {
    fun isActive() = active
    fun isDefault() = default

    /** The same choice under the name the edit-options screen uses. */
    var isSelected: Boolean
        get() = isChecked
        set(value) { isChecked = value }

    /**
     * The three flags travel as one boolean array in the order active, default, isChecked. CREATOR
     * reads an array of length 3 and indexes it the same way, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeBooleanArray(booleanArrayOf(active, default, isChecked))
    }

    companion object {
        @JvmField
        val CREATOR = creator { p ->
            val id = p.readLong()
            // A null name reads back as an empty string.
            val name = p.readString() ?: ""
            val flags = BooleanArray(3).also { p.readBooleanArray(it) }
            // flags[2] is passed explicitly, so a restored option keeps the user's choice instead
            // of resetting isChecked to its default flag.
            PaymentOption(id, name, flags[0], flags[1], flags[2])
        }
    }
}

/** The user's profile: name, email and photo. */
class OrderSettings(val id: Int, private var name: String = "", private var email: String = "", private var photoUri: android.net.Uri? = null) {
    /**
     * name and email start as empty strings and photoUri as null. anonymized keeps only the id, so
     * its copy has exactly these defaults.
     */
    fun name() = name
    fun email() = email
    fun photoUri() = photoUri
    fun setName(name: String) { this.name = name }
    fun setEmail(email: String) { this.email = email }
    fun setPhotoUri(uri: android.net.Uri?) { photoUri = uri }

    companion object {
        /** A copy without the user's own data, for demo mode. */
        fun anonymized(settings: OrderSettings) = OrderSettings(settings.id)
    }
}

/** An order: its id, its state (1 while it can still be edited) and its route points. */
class OrderInfo(val id: Long, val state: Int, private val orders: List<i5.Order>) : ParcelModel {
    fun orders() = orders

    /**
     * The order is id, state, then the route points as a typed list. CREATOR reads them in that
     * order and turns a null list into an empty one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(state)
        dest.writeTypedList(orders)
    }

    companion object {
        @JvmField
        val CREATOR = creator { OrderInfo(it.readLong(), it.readInt(), it.createTypedArrayList(i5.Order.CREATOR) ?: emptyList()) }
    }
}

/** What a new order request takes from the order being composed. */
class OrderOptions(
    private val includePickup: Boolean?, private val includeRoute: Boolean, private val includeDestination: Boolean?,
    private val dryRun: Boolean?, private val paymentType: String?, private val creditCardToken: String? = null,
    private val holdValue: BigDecimal? = null, private val addDestFavorite: Boolean = false, private val addDestName: String? = null
) {
    /**
     * The points are not constructor arguments. pickup and destination start null and routePoints
     * starts empty until the setters fill them.
     */
    private var pickup: GeoPoint? = null
    private var destination: GeoPoint? = null
    private var routePoints: List<GeoPoint> = emptyList()
    fun includePickup() = includePickup
    fun includeRoute() = includeRoute
    fun includeDestination() = includeDestination
    fun isDryRun() = dryRun
    fun addDestFavorite() = addDestFavorite
    fun addDestName() = addDestName
    fun paymentType() = paymentType
    fun holdValue() = holdValue
    fun creditCardToken() = creditCardToken
    fun pickup() = pickup
    fun destination() = destination
    fun setPickup(point: GeoPoint?) { pickup = point }
    fun setDestination(point: GeoPoint?) { destination = point }
    fun setRoutePoints(points: List<GeoPoint>) { routePoints = points }
    fun routeList() = routePoints
}

/** The ticket list query; fromTicketId is the paging cursor. */
class HitchhikeFilter(
    var originId: Long? = null, var destinationId: Long? = null, var dateTime: Long? = null,
    var searchText: String? = null, var fromTicketId: Long? = null
)

class HitchhikeRoute(val start: GeoPoint, val finish: GeoPoint)

class HitchhikerAddress(val name: String, val subtitle: String?, val id: Long)

class HitchhikeOrder(
    val id: Long, val driverId: Long, val driverName: String, val startDescription: String,
    val finishDescription: String, val price: BigDecimal, val route: HitchhikeRoute, val carPicture: String?
)

class ClientTicket(
    val orderId: Long, val period: String, val price: BigDecimal, val driverId: Long, val driverName: String,
    val contact: String?, val startDescription: String, val finishDescription: String, val carPicture: String?
)

/**
 * The same fields as ClientTicket plus createdAt.
 */
class HistoryTicket(
    val orderId: Long, val createdAt: Long, val period: String, val price: BigDecimal, val driverId: Long, val driverName: String,
    val contact: String?, val startDescription: String, val finishDescription: String, val carPicture: String?
)

class TicketDriver(val name: String, val phone: String?, val photo: String?)

/**
 * Unlike the other tickets, the driver is a TicketDriver with a name and an optional phone and
 * photo.
 */
class DriverTicket(
    val driver: TicketDriver, val period: String, val startDescription: String, val finishDescription: String,
    val price: BigDecimal, val contact: String?, val route: HitchhikeRoute, val carPicture: String?,
    val details: TicketDetails
)

class HitchhikeOrderResult

/*
 * Request and response bodies for the map's network calls. Points are NetworkLocation with
 * latitude before longitude. Estimates come back per tariff with cost as a Double, which toAmount
 * in mapping can turn into a two-decimal BigDecimal. This TariffRequest is a separate class from
 * model.TariffRequest, the map-region one.
 */
package network

import java.math.BigDecimal

class NetworkLocation(val latitude: Double, val longitude: Double)

class NearestDriversRequest(val location: NetworkLocation, val tariffId: Long)

/**
 * Both fields are private and read through driverId() and position().
 */
class DriverPosition(private val driverId: Long, private val position: NetworkLocation) {
    fun driverId() = driverId
    fun position() = position
}

/** One tariff of an estimate, with the payment option ids of the selected tariff. */
class TariffRequest(val tariffId: Long, val paymentOptionIds: List<Long>?)

/**
 * route is read only through route(). orderId may be null, and options holds option ids.
 */
class EstimateRequest(
    val location: NetworkLocation, private val route: List<NetworkLocation>, val tariffs: List<TariffRequest>,
    val options: List<Long>, val orderId: Long?
) {
    fun route() = route
}

class TariffEstimateNetworkModel(
    private val tariffId: Long, private val cost: Double, private val waitTime: Long?,
    private val costDetails: String?, private val extras: List<String>
) {
    fun tariffId() = tariffId
    fun cost() = cost
    fun waitTime() = waitTime
    fun costDetails() = costDetails
    fun extras() = extras
}

/** Route coordinates are [longitude, latitude] pairs. */
class RouteNetworkModel(private val coordinates: List<List<Double>>) {
    fun coordinates() = coordinates
}

/**
 * route may be null when no route comes back. estimates and distance are always present.
 */
class EstimateResponse(private val estimates: List<TariffEstimateNetworkModel>, private val route: RouteNetworkModel?, private val distance: Double) {
    fun estimates() = estimates
    fun route() = route
    fun distance() = distance
}

class PromoCodeRequest(val code: String)

/**
 * location defaults to null and bearing to 0.0, so an order id alone makes a valid DriverLocation.
 */
class DriverLocation(val orderId: Long, val location: NetworkLocation? = null, val bearing: Double = 0.0)

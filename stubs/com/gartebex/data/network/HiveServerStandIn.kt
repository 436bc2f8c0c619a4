// Stand-in for the taxi service's server (not reachable here): an in-memory server that answers
// every HiveApi call from its own data - service, drivers, addresses, users, orders, tickets,
// cards and promo codes - and fails with the server's HiveApiException codes.
package com.gartebex.data.network

import app.remote.model.AuthResult
import app.remote.model.CodeDetails
import app.remote.model.CodeResponse
import app.remote.model.OptionNetworkModel
import app.remote.model.PaymentOrderRequest
import app.remote.model.SearchDelaysNetworkModel
import app.remote.model.SelectedPayInfo
import app.remote.model.ServiceData
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceRequest
import app.remote.model.ServiceSettings
import app.remote.model.GeocoderSettings
import app.remote.model.PayDetailsNetworkModel
import app.remote.model.TariffNetworkModel
import dto.AddressDto
import dto.CardDto
import dto.ClientAddressDto
import dto.Coordinates
import dto.CountryInfo
import dto.HitchhikeAddressDto
import dto.HitchhikeDriverDto
import dto.HitchhikeOrderRequest
import dto.HitchhikeRouteDto
import dto.HitchhikeStatusDto
import dto.HitchhikeTicketDto
import g5.PaymentChangeRequest
import g5.TariffChangeRequest
import i5.Order
import i5.PromoInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.Address
import model.ChatMessage
import model.GeoPoint
import model.HitchhikeFilter
import model.OrderInfo
import network.DriverLocation
import network.DriverPosition
import network.EstimateRequest
import network.EstimateResponse
import network.NearestDriversRequest
import network.NetworkLocation
import network.PromoCodeRequest
import network.RouteNetworkModel
import network.TariffEstimateNetworkModel
import order.OrderRequest
import java.math.BigDecimal
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class HiveServerStandIn(
    /** The server's own clock and zone. */
    private val clock: () -> Long = System::currentTimeMillis,
    private val zone: ZoneOffset = ZoneOffset.ofHours(3),
) : HiveApi {
    class Car(val id: Long, val name: String, var latitude: Double, var longitude: Double, val tariffs: Set<Long>, val speed: Double)
    class Place(val id: Long, val name: String, val city: String, val latitude: Double, val longitude: Double)
    class User(val id: Long, var phone: String?, var code: String? = null, var accessToken: String? = null, var pushToken: String? = null)
    /** A ride: state 1 while it waits for its car, 2 finished, 3 cancelled. */
    class Ride(val id: Long, val userId: Long, val createdAt: Long, val points: List<GeoPoint>, var state: Int, var options: List<Long>, var cost: BigDecimal?,
        var payment: PaymentChangeRequest? = null, var comment: String? = null, var score: Int? = null)
    class Ticket(val id: Long, val userId: Long, val driver: HitchhikeDriverDto, var origin: Place, var destination: Place, var dateTime: Long, var price: BigDecimal, var comment: String?, val createdAt: Long)

    // Its data, open so a test can set up the case it needs.
    val service = ServiceSettings(
        mapProviders = listOf("osm", "google"), payDetails = PayDetailsNetworkModel("yes", null), isActive = true,
        serviceData = ServiceData("City Taxi"), searchDelays = SearchDelaysNetworkModel("1s", "300ms"),
        geocoder = GeocoderSettings(listOf("osm", "google")), payMode = "advanced", latitude = 53.9, longitude = 27.56
    )
    val tariffs = mutableListOf(
        TariffNetworkModel(1, "Economy", listOf(OptionNetworkModel(11, "Child seat", true, false), OptionNetworkModel(12, "Luggage", true, true))),
        TariffNetworkModel(2, "Comfort", listOf(OptionNetworkModel(21, "Pet", true, false)))
    )
    /** Fare per tariff: start price and price per km. */
    val fares = mutableMapOf(1L to (3.0 to 0.8), 2L to (5.0 to 1.2))
    val cars = mutableListOf(
        Car(1, "Ivan", 53.901, 27.561, setOf(1L), 40.0), Car(2, "Olga", 53.95, 27.60, setOf(1L, 2L), 40.0),
        Car(3, "Petr", 53.91, 27.55, setOf(2L), 40.0)
    )
    val places = mutableListOf(
        Place(1, "Lenina 1", "Minsk", 53.899, 27.556), Place(2, "Lenina 20", "Minsk", 53.905, 27.565),
        Place(3, "Railway station", "Minsk", 53.890, 27.551), Place(4, "Airport", "Minsk", 53.882, 28.030),
        Place(5, "Central square", "Brest", 52.097, 23.734)
    )
    /** Radius around the service point where it works, in km. */
    var serviceRadiusKm = 50.0
    val countries = mutableListOf(CountryInfo("BY", "Belarus", "+375"), CountryInfo("PL", "Poland", "+48"))
    val users = mutableMapOf<Long, User>()
    val favorites = mutableMapOf<Long, MutableList<Place>>()
    val payMethods = mutableMapOf<Long, MutableList<SelectedPayInfo>>()
    val cards = mutableMapOf<Long, MutableList<CardDto>>()
    val rides = mutableListOf<Ride>()
    val tickets = mutableListOf<Ticket>()
    val deletedHistoryTickets = mutableSetOf<Long>()
    val promoCodes = mutableMapOf("WELCOME" to 10)
    val usedPromoCodes = mutableSetOf<Pair<Long, String>>()
    var hitchhikeAvailable = true
    val timestamps = mutableMapOf<Long, Long>()
    private var nextId = 100L
    private val random = java.util.Random(7)

    private fun fail(code: Int, message: String) = HiveApiException(code, message)
    private fun <T : Any> answer(block: () -> T): Single<T> = Single.fromCallable(block)
    private fun done(block: () -> Unit): Completable = Completable.fromAction(block)
    private fun user(userId: Long) = users[userId] ?: throw fail(-10001, "Unknown client.")

    /** Distance on the earth in km. */
    fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun inZone(lat: Double, lon: Double) = distanceKm(lat, lon, service.latitude, service.longitude) <= serviceRadiusKm
    private fun Place.toDto() = AddressDto(name, listOf(name, city), id, Coordinates(latitude, longitude))
    private fun Place.point() = GeoPoint(latitude, longitude)

    override fun searchAddresses(query: String, latitude: Double?, longitude: Double?) = answer {
        places.filter { it.name.contains(query.trim(), ignoreCase = true) }
            .sortedBy { if (latitude == null || longitude == null) 0.0 else distanceKm(latitude, longitude, it.latitude, it.longitude) }
            .map { it.toDto() }
    }

    override fun getNearestAddresses(latitude: Double, longitude: Double) = answer {
        if (!inZone(latitude, longitude)) throw fail(-41308, "The point is outside the service zone.")
        places.sortedBy { distanceKm(latitude, longitude, it.latitude, it.longitude) }.take(5).map { it.toDto() }
    }

    override fun getClientAddresses(userId: Long) = answer { favorites[userId].orEmpty().map { ClientAddressDto(it.toDto()) } }

    override fun requestCode(phone: String?, country: String?) = answer {
        if (phone.isNullOrBlank()) throw fail(-10002, "Phone number is required.")
        val user = users.values.firstOrNull { it.phone == phone } ?: User(nextId++, phone).also { users[it.id] = it }
        user.code = (1000 + random.nextInt(9000)).toString()
        CodeResponse(user.id, CodeDetails("The code was sent to $phone"))
    }

    /** The code last issued to a user, as the SMS would bring it. */
    fun smsCode(userId: Long) = users[userId]?.code

    override fun verifyCode(userId: Long, code: String) = answer {
        val user = user(userId)
        if (user.code == null || user.code != code) throw fail(-10008, "Incorrect confirmation code.")
        user.code = null
        user.accessToken = java.util.UUID.randomUUID().toString()
        AuthResult(user.id, user.accessToken!!, java.util.UUID.randomUUID().toString())
    }

    override fun syncSession(userId: Long) = done { if (user(userId).accessToken == null) throw fail(-10003, "No session.") }
    override fun refreshSession(userId: Long) = done {
        user(userId).run { accessToken ?: throw fail(-10003, "No session."); accessToken = java.util.UUID.randomUUID().toString() }
    }
    override fun confirmToken(token: String, userId: Long) = done { user(userId).pushToken = token }
    override fun checkPhone(userId: Long, phone: String?) = done {
        if (user(userId).phone != phone) throw fail(-10004, "The phone number does not match.")
    }
    override fun getCountries() = answer { countries.toList() }
    override fun sendPhone(userId: Long, phone: String) = done {
        if (phone.any { !it.isDigit() && it != '+' }) throw fail(-10005, "Invalid phone number.")
        user(userId).phone = phone
    }
    override fun sendToken(userId: Long, token: String) = done { user(userId).pushToken = token }

    /** Each order's chat with its driver. */
    val chats = mutableMapOf<Long, MutableList<ChatMessage>>()
    override fun getChatMessages(orderId: Long) = answer { chats[orderId].orEmpty().toList() }

    /** Clients whose call-back request the dispatchers have, by phone. */
    val callBackRequests = mutableListOf<String>()
    override fun callDispatcher(userId: Long) = done {
        callBackRequests += user(userId).phone ?: throw fail(-10004, "No phone number to call back.")
    }

    override fun getServerTime() = answer {
        OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(clock()), zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    override fun getActiveOrders(userId: Long) = answer { rides.filter { it.userId == userId && it.state == 1 }.map { it.id } }

    override fun getPayMethods(userId: Long) = answer {
        listOf(SelectedPayInfo("cash", "cash", "Cash", "cash")) + payMethods[userId].orEmpty() +
            cards[userId].orEmpty().map { SelectedPayInfo("credit_card", it.id, it.mask, it.type) }
    }

    /** The hash of what the client would get; "same" when it already has it. */
    private fun serviceHash(payKind: String) =
        (tariffs.joinToString { t -> t.id.toString() + t.name + t.options.joinToString { it.id.toString() + it.active } } +
            service.serviceData?.name + service.payMode + payKind).hashCode().toString(16)

    override fun getServiceInfo(request: ServiceRequest) = answer {
        val hash = serviceHash(request.payInfo.kind)
        if (hash == request.hash) ServiceNetworkModel("same", hash, "", "none", null, null)
        else ServiceNetworkModel("new", hash, "ref-${request.payInfo.kind}", "none", service, tariffs.toList())
    }

    override fun updateTimestamp(userId: Long, value: Long) = done {
        if (value > clock()) throw fail(-10006, "Timestamp is in the future.")
        timestamps[userId] = value
    }

    override fun getNearestDrivers(request: NearestDriversRequest) = answer {
        val at = request.location
        cars.filter { request.tariffId in it.tariffs && distanceKm(at.latitude, at.longitude, it.latitude, it.longitude) <= 10.0 }
            .sortedBy { distanceKm(at.latitude, at.longitude, it.latitude, it.longitude) }
            .map { DriverPosition(it.id, NetworkLocation(it.latitude, it.longitude)) }
    }

    override fun getEstimates(request: EstimateRequest) = answer {
        val route = request.route()
        val km = route.zipWithNext { a, b -> distanceKm(a.latitude, a.longitude, b.latitude, b.longitude) }.sum()
        val start = route.first()
        val estimates = request.tariffs.mapNotNull { tariff ->
            val (base, perKm) = fares[tariff.tariffId] ?: return@mapNotNull null
            val nearest = cars.filter { tariff.tariffId in it.tariffs }
                .minOfOrNull { distanceKm(start.latitude, start.longitude, it.latitude, it.longitude) / it.speed * 3600 }
            TariffEstimateNetworkModel(tariff.tariffId, base + perKm * km, nearest?.toLong(), "%.1f km".format(java.util.Locale.ENGLISH, km), emptyList())
        }
        EstimateResponse(estimates, RouteNetworkModel(route.map { listOf(it.longitude, it.latitude) }), km)
    }

    /** The ride's driver: the car nearest to its pickup point. */
    private fun driverOf(orderId: Long): Car {
        val ride = rides.firstOrNull { it.id == orderId } ?: throw fail(-10015, "Order not found.")
        return cars.minByOrNull { distanceKm(ride.points[0].latitude, ride.points[0].longitude, it.latitude, it.longitude) }
            ?: throw fail(-10016, "No driver.")
    }

    override fun getDriverLocation(orderId: Long) = answer {
        val car = driverOf(orderId)
        DriverLocation(orderId, NetworkLocation(car.latitude, car.longitude))
    }

    override fun getOrderDrivers(orderId: Long) = answer { listOf(driverOf(orderId).id) }

    private fun Ride.toHistory() = PaymentOrderRequest(
        id, createdAt, nameOf(points.first()), points.drop(1).lastOrNull()?.let { nameOf(it) }, cost,
        when (state) { 1 -> "active" 2 -> "finished" else -> "cancelled" }
    )

    private fun nameOf(point: GeoPoint) = places.minByOrNull { distanceKm(point.latitude, point.longitude, it.latitude, it.longitude) }?.name ?: ""

    override fun getOrders(userId: Long, orderId: Long?) = answer {
        rides.filter { it.userId == userId && (orderId == null || it.id == orderId) }.sortedByDescending { it.createdAt }.map { it.toHistory() }
    }

    override fun deleteOrder(userId: Long, orderId: Long) = done {
        if (!rides.removeIf { it.userId == userId && it.id == orderId }) throw fail(-10015, "Order not found.")
    }

    override fun createOrder(userId: Long, request: OrderRequest) = answer {
        user(userId)
        val points = request.routeList
        if (points.isEmpty()) throw fail(-10010, "The route is empty.")
        if (!inZone(points[0].latitude, points[0].longitude)) throw fail(-41308, "The point is outside the service zone.")
        val km = points.zipWithNext { a, b -> distanceKm(a.latitude, a.longitude, b.latitude, b.longitude) }.sum()
        if (request.dryrun) return@answer 0L
        if (request.addDestFavorite) points.last().let {
            favorites.getOrPut(userId) { mutableListOf() }.add(Place(nextId++, request.addDestName ?: nameOf(it), "", it.latitude, it.longitude))
        }
        Ride(nextId++, userId, clock(), points, 1, emptyList(), BigDecimal.valueOf(3.0 + 0.8 * km)).also { rides.add(it) }.id
    }

    override fun getOrderInfo(orderId: Long) = answer {
        val ride = rides.firstOrNull { it.id == orderId } ?: throw fail(-10015, "Order not found.")
        OrderInfo(ride.id, ride.state, ride.points.map { Order(Address(nameOf(it), emptyList(), null, it)) })
    }

    /** Options can change only while the order waits for its car (state 1). */
    override fun setOrderOptions(orderId: Long, request: TariffChangeRequest) = answer {
        val ride = rides.firstOrNull { it.id == orderId && it.state == 1 } ?: throw fail(-10015, "The order can no longer be changed.")
        ride.options = request.selectedOptions
        true
    }

    override fun cancelOrder(orderId: Long) = done {
        (rides.firstOrNull { it.id == orderId && it.state == 1 } ?: throw fail(-10015, "The order can no longer be changed.")).state = 3
    }

    private fun ride(orderId: Long, state: Int) =
        rides.firstOrNull { it.id == orderId && it.state == state } ?: throw fail(-10015, "The order is not in that state.")

    override fun finishOrder(orderId: Long) = done { ride(orderId, 1).state = 2 }
    override fun setPaymentOption(orderId: Long, request: PaymentChangeRequest) = answer { ride(orderId, 1).payment = request; true }
    override fun setPrice(orderId: Long, price: BigDecimal) = done { ride(orderId, 1).cost = price }
    override fun setComment(orderId: Long, comment: String) = done { ride(orderId, 1).comment = comment }

    /** Only a finished ride is rated, from 1 to 5. */
    override fun rateDriver(orderId: Long, score: Int) = answer {
        if (score !in 1..5) throw fail(-10017, "The score is out of range.")
        ride(orderId, 2).score = score
        true
    }

    override fun getHitchhikeStatus() = answer { HitchhikeStatusDto(hitchhikeAvailable) }

    private fun Ticket.toDto() = HitchhikeTicketDto(
        id, createdAt, DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(dateTime), zone)),
        price, driver, driver.phone, origin.name, destination.name, HitchhikeRouteDto(origin.point(), destination.point()), null
    )

    /** The 10 newest tickets below the cursor id, by origin, destination, day and text, oldest first: the first id is the next cursor. */
    override fun getDriversTickets(filter: HitchhikeFilter) = answer {
        val day = 24 * 3600 * 1000L
        tickets.asSequence().sortedByDescending { it.id }
            .filter { filter.fromTicketId == null || it.id < filter.fromTicketId!! }
            .filter { filter.originId == null || it.origin.id == filter.originId }
            .filter { filter.destinationId == null || it.destination.id == filter.destinationId }
            .filter { filter.dateTime == null || it.dateTime / day == filter.dateTime!! / day }
            .filter { t -> filter.searchText.isNullOrBlank() || listOf(t.comment, t.driver.name, t.origin.name, t.destination.name).any { it?.contains(filter.searchText!!, true) == true } }
            .take(10).sortedBy { it.id }.map { it.toDto() }.toList()
    }

    override fun getClientTickets(userId: Long) = answer { tickets.filter { it.userId == userId }.map { it.toDto() } }

    override fun getHistoryTickets(userId: Long, fromId: Long?, limit: Int?) = answer {
        tickets.filter { it.userId == userId && it.dateTime < clock() && it.id !in deletedHistoryTickets && (fromId == null || it.id < fromId) }
            .sortedByDescending { it.id }.take(limit ?: Int.MAX_VALUE).map { it.toDto() }
    }

    override fun getDriverTicket(driverId: Long, orderId: Long) = answer {
        (tickets.firstOrNull { it.id == orderId && it.driver.id == driverId } ?: throw fail(-10015, "Ticket not found.")).toDto()
    }

    override fun getHitchhikeRoute(pattern: String, offset: Long?) = answer {
        places.filter { it.name.contains(pattern, true) || it.city.contains(pattern, true) }
            .drop((offset ?: 0L).toInt()).take(10).map { HitchhikeAddressDto(it.name, it.city, it.id) }
    }

    private fun place(id: Long) = places.firstOrNull { it.id == id } ?: throw fail(-10011, "Unknown place.")

    override fun createHitchhikeOrder(userId: Long, request: HitchhikeOrderRequest) = answer {
        val user = user(userId)
        if (request.originId == request.destinationId) throw fail(-10012, "Origin and destination are the same.")
        Ticket(nextId++, userId, HitchhikeDriverDto(userId, "Driver ${user.id}", user.phone, null), place(request.originId),
            place(request.destinationId), request.dateTime, request.price, request.comment, clock()).also { tickets.add(it) }.id
    }

    override fun deleteHitchhikeOrder(userId: Long, orderId: Long) = done {
        if (!tickets.removeIf { it.id == orderId && it.userId == userId }) throw fail(-10015, "Ticket not found.")
    }

    override fun deleteHitchhikeHistoryOrder(userId: Long, orderId: Long) = done {
        if (tickets.none { it.id == orderId && it.userId == userId }) throw fail(-10015, "Ticket not found.")
        deletedHistoryTickets.add(orderId)
    }

    override fun editHitchhikeOrder(userId: Long, orderId: Long, request: HitchhikeOrderRequest) = done {
        val ticket = tickets.firstOrNull { it.id == orderId && it.userId == userId } ?: throw fail(-10015, "Ticket not found.")
        ticket.origin = place(request.originId)
        ticket.destination = place(request.destinationId)
        ticket.dateTime = request.dateTime
        ticket.price = request.price
        ticket.comment = request.comment
    }

    override fun getCards(userId: Long) = answer { cards[userId].orEmpty().toList() }

    override fun addCard(userId: Long, clientToken: String?) = done {
        if (clientToken.isNullOrBlank()) throw fail(-10013, "No card token.")
        cards.getOrPut(userId) { mutableListOf() }.add(CardDto("card-${nextId++}", "credit_card", "**** " + clientToken.takeLast(4)))
    }

    override fun deleteCard(userId: Long, id: String) = done {
        if (cards[userId]?.removeIf { it.id == id } != true) throw fail(-10014, "Card not found.")
    }

    override fun checkPromoCode(userId: Long, request: PromoCodeRequest) = answer {
        val discount = promoCodes[request.code] ?: throw fail(-10020, "Unknown promo code.")
        if (!usedPromoCodes.add(userId to request.code)) throw fail(-10021, "The promo code was already used.")
        PromoInfo(request.code, discount)
    }
}

package app.repository

import android.location.Location
import app.bus.PayMethodResetEvent
import app.bus.ServiceUpdatedEvent
import app.datasource.GeneralDataSource
import app.local.model.OrderSettingsData
import com.gartebex.App
import com.gartebex.data.network.HiveApiException
import com.gartebex.data.network.HiveServerStandIn
import dto.HitchhikeOrderRequest
import g5.PaymentChangeRequest
import i5.Order
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import model.Address
import model.GeoPoint
import model.HitchhikeFilter
import model.OrderInfo
import model.OrderOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val server = app.server as HiveServerStandIn
    private val source = app.dataSource

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun code(e: Throwable) = (e as HiveApiException).code
    /**
     * materialize turns the outcome into a notification. The !! makes the helper throw when the
     * call succeeded instead of failing.
     */
    private fun error(c: io.reactivex.rxjava3.core.Completable) = c.materialize<Any>().blockingGet().error!!
    private fun error(s: io.reactivex.rxjava3.core.Single<*>) = error(s.ignoreElement())
    private fun signIn(phone: String = "+375291112233") {
        app.authRepository.findCountry("BY", phone).blockingGet()
        app.authRepository.saveCountry("BY", server.smsCode(source.getUserId())!!).blockingAwait()
    }
    private fun point(lat: Double, lon: Double) = Order(Address("p", point = GeoPoint(lat, lon)))
    private fun location(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }
    /**
     * Saves an order request with two fixed points, marked as favourite and named only when asked.
     */
    private fun order(favorite: Boolean = false, name: String? = null) = app.myAddressesUseCase.saveOrderRequest(
        order.OrderRequest(false, favorite, name, "cash", null, null, listOf(GeoPoint(53.90, 27.56), GeoPoint(53.95, 27.60)))).blockingAwait()

    @Test
    fun addressSearchDebouncesByLengthAndCancelsOldQueries() {
        val time = TestScheduler()
        // Debounce delays run on the computation scheduler, which here is a virtual clock moved by
        // hand. IO and main thread work runs at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        val results = mutableListOf<List<String>>()
        app.addressObserver.observeAddresses({ list -> results.add(list.map { it.details().name() }) }, {})
        app.addressObserver.postQuery("L", null, null)
        // A one-letter query gives an empty list as soon as pending actions run, with no virtual
        // time passing.
        time.triggerActions()
        assertEquals(listOf(emptyList<String>()), results)
        app.addressObserver.postQuery("Le", null, null)
        time.advanceTimeBy(999, TimeUnit.MILLISECONDS)
        // The query "Le" still has no result after 999 ms, and posting "Rail" replaces it, so only
        // "Railway station" arrives 300 ms later.
        app.addressObserver.postQuery("Rail", null, null)
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf(emptyList(), listOf("Railway station")), results)
    }

    @Test
    fun addressSearchErrorLetsANewStreamStart() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val errors = mutableListOf<Throwable>()
        val results = mutableListOf<List<String>>()
        app.addressObserver.observeAddresses({ }, { errors += it })
        app.addressObserver.postQuery("Rail", null, null)
        // Without the service loaded, the query fails at once and ends that stream with a single
        // error.
        assertEquals(1, errors.size)
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        // A new subscription made after the error works normally.
        app.addressObserver.observeAddresses({ list -> results.add(list.map { it.details().name() }) }, { errors += it })
        app.addressObserver.postQuery("Rail", null, null)
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf(listOf("Railway station")), results)
    }

    @Test
    fun signInStoresTokensOnlyAfterTheRightCode() {
        app.authRepository.findCountry("BY", "+375290000001").blockingGet()
        // A wrong code fails, and no access token is stored.
        assertEquals(-10008, code(error(app.authRepository.saveCountry("BY", "0"))))
        assertNull(source.getAccessToken())
        app.authRepository.saveCountry("BY", server.smsCode(source.getUserId())!!).blockingAwait()
        assertTrue(source.isLoggedIn() && source.isVerified())
        // Same country with message 0 pending sends no new request.
        app.authRepository.setCountry("BY")
        // Repeating the same country and phone returns an empty result, and the server records no
        // new code.
        assertEquals("", app.authRepository.findCountry("BY", "+375290000001").blockingGet())
        assertNull(server.smsCode(source.getUserId()))
    }

    @Test
    fun specialCountryAndGuestCode() {
        // AQ gives an empty result and still counts as a supported country.
        assertEquals("", app.authRepository.findCountry("AQ", "+1").blockingGet())
        assertTrue(source.isCountrySupported())
        source.setGuest(true)
        // As a guest, 1123 is accepted while 1124 fails, and no access token is stored.
        app.authRepository.saveCountry("BY", "1123").blockingAwait()
        assertEquals(-10008, code(error(app.authRepository.saveCountry("BY", "1124"))))
        assertNull(source.getAccessToken())
    }

    @Test
    fun serviceInfoSelectsFirstTariffAndKeepsItWhenSame() {
        source.saveOrderSettings(OrderSettingsData("cash", "cash", "Cash", "cash"))
        val events = app.rxBusCommon.observe(ServiceUpdatedEvent::class.java).test()
        val first = app.paymentRepository.observeSelectedPayInfo().blockingGet()
        // The first load picks the first tariff, id 1, and posts one service update event.
        assertEquals("City Taxi", first.name)
        assertEquals(1L, source.getSelectedTariff()!!.id)
        events.assertValueCount(1)
        // After the second tariff is chosen, a reload with an unchanged service keeps id 2 and
        // posts no further event.
        source.setSelectedTariff(server.tariffs[1])
        val same = app.paymentRepository.observeSelectedPayInfo().blockingGet()
        assertEquals(first.tariffs.size, same.tariffs.size)
        events.assertValueCount(1)
        assertEquals(2L, source.getSelectedTariff()!!.id)
    }

    @Test
    fun aRestartOnTheSamePreferencesLoadsTheServiceAfresh() {
        source.saveOrderSettings(OrderSettingsData("cash", "cash", "Cash", "cash"))
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        // A new repository over a fresh data source on the same app and server loads the service
        // again.
        val restarted = PaymentRepository(GeneralDataSource(app, server), app.rxBusCommon)
        assertEquals("City Taxi", restarted.observeSelectedPayInfo().blockingGet().name)
    }

    @Test
    fun payMethodNoLongerOfferedFallsBackToNone() {
        signIn()
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        // The saved card id is not offered by the server, so the next load resets the pay method
        // to none and posts one reset event.
        source.saveOrderSettings(OrderSettingsData("credit_card", "gone", "Visa", "credit_card"))
        val events = app.rxBusCommon.observe(PayMethodResetEvent::class.java).test()
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        events.assertValueCount(1)
        assertEquals("none", source.getSavedPayMethod()!!.kind)
    }

    @Test
    fun serverTimeTextAndOffset() {
        val time = app.paymentRepository.observeServerTime().blockingGet()
        // The server time text carries a +0300 offset and diff lies between 0 and 5000. After
        // saving, the stored offset is within one second.
        assertTrue(time.time, time.time.endsWith("+0300"))
        assertTrue(time.diff in 0..5000)
        app.paymentRepository.saveServerTime(time)
        assertTrue(source.getServerTimeOffset() in -1000..1000)
    }

    @Test
    fun deletingTheSelectedCardResetsTheSelection() {
        signIn()
        app.cardRepository.addCard("tok-4242").blockingAwait()
        val card = app.cardRepository.getCardsStream().blockingGet().single()
        source.saveOrderSettings(OrderSettingsData("credit_card", card.id, card.mask, "credit_card"))
        // Deleting the selected card sets the selected payment type to none, and deleting the same
        // id again fails.
        app.cardRepository.deleteCard(card.id).blockingAwait()
        assertEquals("none", source.getSelectedPayment().type())
        assertEquals(-10014, code(error(app.cardRepository.deleteCard(card.id))))
    }

    @Test
    fun nearestDriversByTariffDemoAndMode() {
        app.locationRepository.setLocation(location(53.90, 27.56))
        // With no service loaded, the call fails with IllegalArgumentException.
        assertTrue(error(app.driversRepository.getNearestDrivers(null)) is IllegalArgumentException)
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        // With no tariff given, drivers 1 and 2 come back; tariff 2 gives 3 then 2; demo mode
        // returns none.
        assertEquals(listOf(1L, 2L), app.driversRepository.getNearestDrivers(null).blockingGet().map { it.id })
        assertEquals(listOf(3L, 2L), app.driversRepository.getNearestDrivers(2).blockingGet().map { it.id })
        source.setDemoMode(true)
        assertTrue(app.driversRepository.getNearestDrivers(null).blockingGet().isEmpty())
    }

    @Test
    fun estimateFromRouteWithWaitMinutes() {
        val repository = app.estimateRepository
        // An empty tariff list and a route without points each fail with their own message, before
        // any service is loaded.
        assertEquals("no tariffs for estimate", error(repository.calculate(arrayListOf())).message)
        assertEquals("Route is empty", error(repository.calculate(arrayListOf(1))).message)
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        val minutes = repository.estimatesFlowable.test()
        app.orderUseCase.addOrder(point(53.90, 27.56))
        app.orderUseCase.addOrder(point(53.95, 27.60))
        // With the two orders, the route distance is about 6.2, the first tariff estimate is 7.92,
        // and the minutes stream emits 1.
        val estimation = repository.calculate(arrayListOf(1, 2)).blockingGet()
        assertEquals(6.2, estimation.distance, 0.1)
        assertEquals(BigDecimal("7.92"), estimation.tariffEstimates()[0].amount)
        minutes.awaitCount(1).assertValue(1)
        // With no car serving tariff 1, the next estimate emits -1. Adding car 9 makes it emit 3.
        server.cars.removeIf { 1L in it.tariffs }
        repository.calculate(arrayListOf(1)).blockingGet()
        minutes.awaitCount(2).assertValueAt(1, -1)
        server.cars.add(HiveServerStandIn.Car(9, "Far", 53.90, 27.60, setOf(1L), 40.0))
        repository.calculate(arrayListOf(1)).blockingGet()
        minutes.awaitCount(3).assertValueAt(2, 3)
    }

    @Test
    fun orderRequestTakesPointsFromOrderOrDemoLocation() {
        val info = OrderInfo(1, 1, listOf(point(1.0, 2.0), Order(Address("no point")), point(3.0, 4.0)))
        val options = OrderOptions(true, true, true, null, "cash")
        // The order without a point is skipped. Pickup becomes the first point, destination the
        // last, and the request has two route points.
        val request = app.generalRepository.buildOrderRequest(options, info)
        assertEquals(GeoPoint(1.0, 2.0), options.pickup())
        assertEquals(GeoPoint(3.0, 4.0), options.destination())
        assertEquals(2, request.routeList.size)
        assertTrue(request.dryrun && request.isActive())
        // In demo mode the destination comes from the current location instead.
        source.setDemoMode(true)
        source.currentLocation().set(location(5.0, 6.0))
        app.generalRepository.buildOrderRequest(options, info)
        assertEquals(GeoPoint(5.0, 6.0), options.destination())
    }

    @Test
    fun hitchhikeTicketsFilteredWithCursor() {
        signIn()
        val day = 24 * 3600 * 1000L
        // Creates twelve tickets one day apart from time 0. The first goes to destination 3 and
        // the other eleven go to destination 4.
        repeat(12) { app.hitchhikeRepository.createHitchhikeOrder(HitchhikeOrderRequest(1, if (it == 0) 3 else 4, it * day, BigDecimal.TEN, null)).blockingGet() }
        val filter = HitchhikeFilter(originId = 1, destinationId = 4)
        val page = app.hitchhikeRepository.getHitchhikeHistory(filter).blockingGet()
        // The eleven matching tickets come back as a page of ten.
        assertEquals(10, page.size)
        // Using the first ticket's id as the cursor leaves one ticket.
        filter.fromTicketId = page.first().id
        assertEquals(1, app.hitchhikeRepository.getHitchhikeHistory(filter).blockingGet().size)
        // Filtering by destination 4 and a time of five days gives one ticket.
        assertEquals(1, app.hitchhikeRepository.getHitchhikeHistory(HitchhikeFilter(destinationId = 4, dateTime = 5 * day)).blockingGet().size)
        // The route search matches "lenina" against names regardless of case.
        assertEquals(listOf("Lenina 1", "Lenina 20"), app.hitchhikeRepository.getHitchhikeRoute("lenina", 0).blockingGet().map { it.name })
    }

    @Test
    fun defaultAddressFromServerRejectionOrFallback() {
        app.paymentRepository.observeSelectedPayInfo().blockingGet()
        app.locationRepository.setLocation(location(53.899, 27.556))
        // Near the stored places, the server's address is returned.
        assertEquals("Lenina 1", app.locationRepository.getDefaultAddress("Here").blockingGet().name)
        app.locationRepository.setLocation(location(10.0, 10.0))
        // Far from any zone, the server error comes through as a failure, with no fallback.
        assertEquals(-41308, code(error(app.locationRepository.getDefaultAddress("Here"))))
        // Any other failure (here no address in the zone) falls back by provider: osm, then google.
        app.locationRepository.setLocation(location(53.899, 27.556))
        server.places.clear()
        // With no places, the requested name "Here" is returned.
        assertEquals("Here", app.locationRepository.getDefaultAddress("Here").blockingGet().name)
        source.addressStore().add(Address("Home", point = GeoPoint(1.0, 1.0)))
        // With an empty name and a stored address, the stored "Home" is returned.
        assertEquals("Home", app.locationRepository.getDefaultAddress("").blockingGet().name)
    }

    @Test
    fun runningOrderChangesReachTheServerThenItIsFinishedAndRated() {
        signIn()
        order()
        val ride = server.rides.single()
        val orders = app.orderProcessingUseCase
        assertTrue(orders.setPaymentOption(ride.id, PaymentChangeRequest("cash", "cash")).blockingGet())
        orders.setPrice(ride.id, BigDecimal.TEN).blockingAwait()
        orders.setComment(ride.id, "Gate 2")
        assertEquals(listOf(1L), orders.getOrderDrivers(ride.id).blockingGet())
        orders.finishOrder(ride.id).blockingAwait()
        assertTrue(orders.rateDriver(5, ride.id).blockingGet())
        // After the payment, price, comment, finish and rating calls, the ride holds each value,
        // with state 2 and score 5, and the profile gains 10 points.
        assertEquals(listOf("cash", BigDecimal.TEN, "Gate 2", 2, 5), listOf(ride.payment?.paymentId, ride.cost, ride.comment, ride.state, ride.score))
        assertEquals(10, app.loyaltyUseCase.getProfile().blockingGet().points)
    }

    @Test
    fun cancelledOrderEarnsNoBonusNewPhoneAndFavouriteAreKept() {
        signIn()
        // The phone is changed and submitted, and checkCountry runs on the new number before
        // ordering.
        app.profileRepository.setPhone("+375 29 999 00 00")
        app.paymentRepository.submitSanitized().blockingAwait()
        app.authRepository.checkCountry("+375299990000").blockingAwait()
        order(favorite = true, name = "Work")
        app.orderProcessingUseCase.cancelOrder(server.rides.single().id).blockingAwait()
        // The cancelled ride adds no points, yet the favourite name Work stays on the saved order.
        assertEquals(0, app.loyaltyUseCase.getProfile().blockingGet().points)
        assertEquals("Work", app.myAddressesUseCase.getOrders().blockingGet().single().details().name())
    }

    @Test
    fun historyForGuestIsEmptyAndOrdersForClient() {
        signIn()
        source.orderStore().addAll(listOf(point(53.90, 27.56), point(53.95, 27.60)))
        order()
        // A client sees the one order from history, starting at Lenina 1; a guest sees none.
        assertEquals("Lenina 1", (app.orderHistoryRepository.loadOrder(null)!!.blockingGet() as List<*>).map { (it as model.Order).from }.single())
        source.setGuest(true)
        assertTrue((app.orderHistoryRepository.loadOrder(null)!!.blockingGet() as List<*>).isEmpty())
    }

    @Test
    fun profileDemoAndSignOut() {
        signIn()
        app.profileRepository.setName("Anna")
        app.profileRepository.setEmail("anna@example.org")
        assertEquals("anna@example.org", app.profileRepository.getSettings().email())
        source.setDemoMode(true)
        // Demo mode hides the email in settings. The stored profile keeps it after an avatar is
        // set through a second repository.
        assertEquals("", app.profileRepository.getSettings().email())
        ProfileRepository(source).setAvatar(android.net.Uri.parse("file:///avatar.png"))
        assertEquals("anna@example.org", source.getProfile().email())
        source.orderStore().add(point(1.0, 1.0))
        app.profileRepository.observeProfile().blockingAwait()
        // observeProfile here ends the session: stored orders are cleared, the user is signed out
        // and unverified, and the name is empty.
        assertTrue(source.orderStore().isEmpty() && !source.isLoggedIn() && !source.isVerified() && app.profileRepository.getName().isEmpty())
    }

    @Test
    fun promoCodeOnceAndSessionNeedsToken() {
        signIn()
        // The first check gives a discount of 10, and a repeat check fails.
        assertEquals(10, app.promoRepository.checkPromo("WELCOME").blockingGet().discount)
        assertEquals(-10021, code(error(app.promoRepository.checkPromo("WELCOME"))))
        // persist fails with IllegalArgumentException until a push token is set.
        assertTrue(error(app.sessionRepository.persist()) is IllegalArgumentException)
        source.setToken("push-1")
        app.sessionRepository.persist().blockingAwait()
    }
}

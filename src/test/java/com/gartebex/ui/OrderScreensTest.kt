/*
 * Exercises order-flow screens under Robolectric using the App's router, order use case, data
 * source and server, with a new MainActivity before each test. The helpers save a service, push
 * screens through the router and read the fragment in the main container after running the looper.
 * The tests cover screen argument bundles, GeocodingScreenData parcelling, the destination address
 * list, the range options screen, and the edit-order-options presenter with the app's server and
 * with a proxy OrderService whose calls fail or never answer.
 */
package com.gartebex.ui

import android.os.Looper
import android.os.Parcel
import android.widget.CheckBox
import android.widget.EditText
import com.gartebex.ui.main.MainActivity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.remote.api.OrderService
import app.remote.model.OptionNetworkModel
import app.remote.model.ServiceData
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceSettings
import app.remote.model.TariffNetworkModel
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.main.addressDestination.AddressDestinationFragment
import com.gartebex.ui.main.fail.FailFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsPresenter
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.navigation.*
import com.github.terrakok.cicerone.Screen
import g5.TicketRequest
import i5.Order
import io.reactivex.rxjava3.core.Single
import model.Address
import model.GeoPoint
import models.*
import optionsview.OrderOptionsView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    /**
     * Read when the test instance is created; this is the same application that the activity built
     * in host uses.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var activity: FragmentActivity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Running the looper first lets pending router commands and fragment transactions finish; the
     * !! fails the test if the container is empty.
     */
    private fun shown(): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.main_container)!!
    }

    /**
     * The result of navigateTo is ignored; let only makes sure shown() runs after the navigation.
     */
    private fun open(screen: Screen): Fragment = app.router.navigateTo(screen).let { shown() }

    /**
     * Saves a service with one tariff, id 1 named "Standard", holding option 7 "Child seat". Only
     * payMode differs between callers: the address-removal test relies on "advanced" versus null.
     */
    private fun service(payMode: String?) = app.dataSource.savedService.set(ServiceNetworkModel("new", null, "ref", "lp",
        ServiceSettings(payMode = payMode, serviceData = ServiceData("Taxi")),
        listOf(TariffNetworkModel(1, "Standard", listOf(OptionNetworkModel(7, "Child seat", true, false))))))

    /**
     * Every order gets the same geo point; only the name tells them apart in the assertions.
     */
    private fun point(name: String) = Order(Address(name, point = GeoPoint(53.9, 27.5)))

    @Test
    fun screensGiveTheirFragmentsTheirArguments() {
        val order = point("A")
        listOf(AdditionCardScreen(), AddressDetailsEditScreen(), EditOrderCommentScreen(), EditOrderOptionsScreen(),
            MyAddressDetailsScreen(), OrderProlongationScreen(), ReplenishmentScreen(), ReplenishmentSelectionScreen(),
            OrderProcessingScreen(null)).forEach { assertNull(it.javaClass.simpleName, it.getFragment().arguments) }
        // Even without arguments this screen puts a "carInfo" key.
        assertTrue(OrderWaitingScreen().getFragment().requireArguments().containsKey("carInfo"))
        AddressDetailsEditScreen(5L, order).getFragment().requireArguments().run {
            // With an order id, the order is not put under "clientAddress".
            assertEquals(5L, getLong("orderId")); assertFalse(containsKey("clientAddress"))
        }
        val passed = AddressDetailsEditScreen(null, order).getFragment().requireArguments().getParcelable<Order>("clientAddress")
        // With a null id, the order is put, and assertSame shows the bundle holds the same
        // instance, not a parcelled copy.
        assertSame(order, passed)
        ProcessingDestinationAddressesScreen(3L, listOf(order)).getFragment().requireArguments().run {
            // The list of one order becomes a parcelable array with one element.
            assertEquals(3L, getLong("orderId")); assertEquals(1, getParcelableArray("addresses")!!.size)
        }
        assertEquals(4L, HistoryDetailsScreen(ShortOrderInfo(4)).getFragment().requireArguments().getParcelable<ShortOrderInfo>("shortOrderInfo")!!.orderId)
        // Opened through the router, so the argument must still be there on the fragment that is
        // actually shown.
        val fragment = open(MyAddressDetailsScreen(Tariff(2L, "Home", order)))
        assertEquals("Home", fragment.requireArguments().getParcelable<Tariff>("myAddress")!!.name)
    }

    private fun roundTrip(data: GeocodingScreenData): GeocodingScreenData {
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        // Reading has to start from the beginning; after writing, the position sits at the end of
        // the data.
        parcel.setDataPosition(0)
        return GeocodingScreenData.CREATOR.createFromParcel(parcel)
    }

    @Test
    fun geocodingScreenDataSurvivesAParcel() {
        // Only currentAddressPosition and isNeedSearchOnMap are given; the asserts below pin the
        // defaults of the rest, with isDestinationAddressRequired true.
        val empty = roundTrip(GeocodingScreenData(currentAddressPosition = null, isNeedSearchOnMap = false))
        assertNull(empty.screenKey); assertNull(empty.currentAddressPosition); assertNull(empty.myAddress)
        assertFalse(empty.isNeedSearchOnMap); assertTrue(empty.isDestinationAddressRequired)
        val full = roundTrip(GeocodingScreenData("a", "b", false, true, 2, Tariff(9L, "Work", point("W")), "W"))
        assertEquals(listOf("a", "b", 2, "W"), listOf(full.screenKey, full.previousScreenKey, full.currentAddressPosition, full.selectedAddress))
        assertFalse(full.isDestinationAddressRequired)
        // The nested order's geo point must come through the parcel intact.
        assertEquals(GeoPoint(53.9, 27.5), full.myAddress!!.order()!!.details().geoPoint())
        // With no arguments, the position defaults to -1, while an explicit null above stays null
        // after the trip.
        assertEquals(-1, roundTrip(GeocodingScreenData()).currentAddressPosition)
    }

    @Test
    fun destinationAddressesReorderEditAndRemove() {
        service(null)
        // Points are added as A, B, C, so list positions 0 to 2 match that order.
        listOf("A", "B", "C").forEach { app.orderUseCase.addOrder(point(it)) }
        val fragment = open(DestinationAddressesScreen()) as DestinationAddressesFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragmentDestinationAddressesRecyclerView)
        // Layout creates the view holders that the clicks below need.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        (list.adapter as y6.AddressAdapter).moveItem(0, 2)
        assertEquals(listOf("B", "C", "A"), app.orderUseCase.getPoints().map { it.name })
        // Removing row 0 removes B and leaves C, A.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemAddressRemoveImageView).performClick()
        assertEquals(listOf("C", "A"), app.orderUseCase.getPoints().map { it.name })
        // Laying out again rebinds the holders to the shorter list before position 1 is looked up.
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val edit = shown().requireArguments().getParcelable<GeocodingScreenData>("geocodingScreenData")!!
        // Clicking row 1 opens an edit screen for A at position 1, with this list's key as the
        // previous screen.
        assertEquals(listOf(1, "A", "destinationAddressesFragment"), listOf(edit.currentAddressPosition, edit.selectedAddress, edit.previousScreenKey))
    }

    @Test
    fun removeAddressKeepsTheLastPointUnlessNotAdvanced() {
        // With the "advanced" pay mode, removing the only point leaves it in place.
        service("advanced")
        app.orderUseCase.addOrder(point("A"))
        val presenter = (open(DestinationAddressesScreen()) as DestinationAddressesFragment).presenter
        presenter.removeAddress(0)
        assertEquals(1, app.orderUseCase.getPoints().size)
        // The same presenter then removes the point, so the pay mode is read from the saved
        // service at call time.
        service(null)
        presenter.removeAddress(0)
        assertEquals(0, app.orderUseCase.getPoints().size)
        // With no points left, adding a new one navigates to the destination address screen.
        presenter.addNewAddress()
        assertTrue(shown() is AddressDestinationFragment)
    }

    @Test
    fun rangeOptionsStoresOptionsAndCommentOnConfirm() {
        service(null)
        // Opening order creation first gives the range screen a screen to return to when it is
        // left.
        open(OrderCreationScreen())
        val fragment = open(RangeOptionsScreen()) as RangeOptionsFragment
        val view = fragment.requireView()
        val options = view.findViewById<RecyclerView>(R.id.contOptionRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        (options.findViewHolderForAdapterPosition(0)!!.itemView as CheckBox).apply { assertEquals("Child seat", text) }.performClick()
        val close = view.findViewById<View>(R.id.rangeOptionsEditCloseImageView)
        view.findViewById<EditText>(R.id.rangeOptionsEditText).setText("Call me")
        // Any text shows the close icon; clearing it hides the icon as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertEquals(View.INVISIBLE, close.visibility)
        view.findViewById<EditText>(R.id.rangeOptionsEditText).setText("Gate 2")
        // Back is consumed and confirms: the comment, the ticked option and a ticket for tariff 1
        // are stored, and the screen is left.
        assertTrue(fragment.onBackPressed())
        assertEquals("Gate 2", app.orderUseCase.getComment())
        assertTrue(app.orderUseCase.getTariffs()!!.single().isChecked)
        assertEquals(1L, app.orderUseCase.getTicket()!!.tariffId)
        assertFalse(shown() is RangeOptionsFragment)
        // Clears the order list and ticket in the shared use case after the checks.
        app.orderUseCase.setOrderList(ArrayList<Any>())
        app.orderUseCase.setTicket(null)
    }

    @Test
    fun rangeOptionsRestoresTheTicketsNamedOptionsAndStoresTheTicksOfEachVisit() {
        service(null)
        // The ticket names tariff 1 with option 7, so the first visit must show that option
        // ticked.
        app.orderUseCase.setTicket(TicketRequest(1L, listOf(7L)))
        repeat(2) { visit ->
            val fragment = open(RangeOptionsScreen()) as RangeOptionsFragment
            val options = fragment.requireView().findViewById<RecyclerView>(R.id.contOptionRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
            (options.findViewHolderForAdapterPosition(0)!!.itemView as CheckBox).apply {
                // On the second visit the box is unticked, because the first visit's click
                // unticked it and confirm stored that.
                assertEquals(listOf("Child seat", visit == 0), listOf(text, isChecked))
            }.performClick()
            fragment.presenter.onConfirm()
            // Each confirm stores the ticks of that visit: the first click unticks and gives an
            // empty list, the second ticks and gives [7].
            assertEquals(if (visit == 0) emptyList() else listOf(7L), app.orderUseCase.getTicket()!!.options)
        }
    }

    /**
     * Ride 501 replaces whatever rides the server had; the state argument is the value the edit
     * screen watches.
     */
    private fun ride(state: Int) = HiveServerStandIn.Ride(501, 1, 0, emptyList(), state, emptyList(), null)
        .also { (app.server as HiveServerStandIn).rides.apply { clear(); add(it) } }

    /**
     * Three options, ids 1 to 3, for order 501, the id of the ride above.
     */
    private fun options() = OptionsWithOrderId(501, listOf(1L, 2L, 3L).map { model.PaymentOption(it, "o$it", true, false) })

    @Test
    fun editOrderOptionsSendsTheWholeSelectionAndLeavesWhenTheOrderMoves() {
        service(null)
        val ride = ride(1)
        val fragment = open(EditOrderOptionsScreen(options())) as EditOrderOptionsFragment
        fragment.presenter.updateOptionSelection(1, true)
        fragment.presenter.updateOptionSelection(3, true)
        // Running the looper lets both selection requests reach the server.
        shown()
        // Each selection sends the whole selection, so the ride ends with both 1 and 3, not only
        // the last one.
        assertEquals(listOf(1L, 3L), ride.options)
        ride.state = 2
        // Six seconds of looper time is enough for the presenter to see the new state and leave
        // for the processing screen of order 501.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertEquals(501L, (shown() as OrderProcessingFragment).requireArguments().getLong("orderId"))
        open(EditOrderOptionsScreen(options())) as EditOrderOptionsFragment
        (app.server as HiveServerStandIn).rides.clear()
        (shown() as EditOrderOptionsFragment).presenter.updateOptionSelection(2, true)
        // With no ride on the server, a selection also leaves for the processing screen.
        assertTrue(shown() is OrderProcessingFragment)
    }

    @Test
    fun editOrderOptionsFailsToTheFailScreenAndAsksOneRequestAtATimeAndAgainAfterAFailedOne() {
        var infoRequests = 0
        var infoFails = false
        // Counts getOrderInfo calls. setTariff always fails, getOrderInfo fails once infoFails is
        // set, and every other call never answers.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderService::class.java)) { _, method, _ ->
            if (method.name == "getOrderInfo") infoRequests++
            val fails = method.name == "setTariff" || infoFails && method.name == "getOrderInfo"
            if (fails) Single.error<Boolean>(IOException("offline")) else Single.never<Any>()
        } as OrderService
        // Built directly rather than by the router, so its only view is the empty OrderOptionsView
        // below.
        val presenter = EditOrderOptionsPresenter(app.router, app.rxBusCommon, service, app.paymentRepository)
        service(null)
        presenter.setOrderData(options())
        val view = object : OrderOptionsView { override fun showOptions(sign: String, optionsOrder: List<PaymentOption>) {} }
        presenter.attachView(view)
        presenter.detachView(view)
        presenter.attachView(view)
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        // Attach, detach and attach again still make one request, because the first request never
        // answered.
        assertEquals(1, infoRequests)
        presenter.updateOptionSelection(2, true)
        // The failed setTariff takes the router to the fail screen, which carries the IOException
        // message.
        assertEquals("offline", (shown() as FailFragment).requireArguments().getParcelable<FailScreenData>("failScreenData")!!.errorMsg)

        infoFails = true
        infoRequests = 0
        // A second presenter whose info requests now fail; its request on attach is the first of
        // the two counted.
        EditOrderOptionsPresenter(app.router, app.rxBusCommon, service, app.paymentRepository).apply {
            setOrderData(options())
            attachView(view)
        }
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        app.rxBusCommon.send(bus.OrderChangedEvent())
        shadowOf(Looper.getMainLooper()).idle()
        // After the failed request, the order-changed event makes the presenter ask again, which
        // brings the count to 2.
        assertEquals(2, infoRequests)
    }
}

/*
 * Tests the search-on-map screen, where moving the map picks the address under the pin and
 * confirming hands it to whatever screen the screen data names. Each test starts MainActivity,
 * whose splash loads the service data, optionally pushes earlier screens through the app router,
 * and then opens SearchOnMapScreen with a SearchOnMapScreenData. moveMapTo drives the presenter
 * the way the map does, with a camera move followed by a settled location, and confirm calls
 * confirmAddress. idle runs posted work and animations for a simulated second between steps. The
 * key in the screen data picks the target, and the back-to key and the position decide whether
 * confirming goes back, goes forward or sets a point.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bus.DepartureAddressSelectedEvent
import app.local.model.OrderSettingsData
import app.map.fragment.OsmMapFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import com.gartebex.data.network.HiveServerStandIn
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import com.gartebex.ui.navigation.DestinationAddressesScreen
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import com.gartebex.ui.navigation.SearchOnMapScreen
import com.gartebex.ui.navigation.SearchOnMapScreenData
import models.Tariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.android.support.SupportAppScreen
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchOnMapTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var activity: MainActivity

    /**
     * Advances the main looper clock by a second, so delayed work and animations finish, not just
     * the work that is due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** Starts the app (its splash loads the service), then opens [before] and the search screen. */
    private fun open(data: SearchOnMapScreenData, vararg before: SupportAppScreen): SearchOnMapFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Earlier screens are pushed first, so a back navigation from the search screen has
        // somewhere to land.
        before.forEach { app.router.navigateTo(it) }
        app.router.navigateTo(SearchOnMapScreen(data))
        idle()
        return screen() as SearchOnMapFragment
    }

    private fun SearchOnMapFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    /** What the map fragments report: a move starts, then the camera settles on a point. */
    private fun SearchOnMapFragment.moveMapTo(latitude: Double, longitude: Double) {
        presenter.onCameraMove()
        idle()
        presenter.onMapMoved(Location("").apply { this.latitude = latitude; this.longitude = longitude }, null)
        idle()
    }

    /** The map opens on a point outside the service zone, where no address is found. */
    private fun startOutsideTheZone() = app.locationRepository.setLocation(Location("").apply { latitude = 10.0; longitude = 10.0 })

    private fun confirm(fragment: SearchOnMapFragment) {
        fragment.presenter.confirmAddress()
        idle()
    }

    @Test
    fun departureAddressIsPickedUnderThePinAndConfirmedOnlyWhenOnline() {
        // The departure key sets the pickup title and puts the OSM map fragment in the map
        // container.
        val fragment = open(SearchOnMapScreenData("addressDepartureFragment"))
        assertEquals("Where to pick you up", fragment.text(R.id.fragmentDestinationAddressTitleTextView).text)
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.fragmentBaseMapLayoutMapContainer) is OsmMapFragment)
        // Subscribes before confirming, so the selection event is captured.
        val events = app.rxBusCommon.observe(DepartureAddressSelectedEvent::class.java).test()
        fragment.moveMapTo(53.899, 27.556)
        assertEquals("Lenina 1", fragment.text(R.id.fragmentMapDestinationAddressTextView).text)

        // Saves the active network, then removes it so the app sees itself as offline.
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // Offline, Done leaves the search screen in place.
        fragment.text(R.id.fragmentDestinationAddressDoneTextView).performClick()
        idle()
        assertSame(fragment, screen())

        connectivity.setActiveNetworkInfo(network)
        fragment.text(R.id.fragmentDestinationAddressDoneTextView).performClick()
        idle()
        // Online, confirming returns to the order creation map and appends the picked point.
        assertTrue(screen() is OrderCreationMapFragment)
        val picked = app.orderUseCase.getPoints().last()
        assertEquals("Lenina 1", picked.name)
        assertEquals(53.899, picked.geoPoint()!!.latitude, 1e-9)
        // The location repository now holds the confirmed point as well.
        assertEquals(53.899, app.locationRepository.lastLocation().latitude, 1e-9)
        // The bus event carries the very object that was added to the order points.
        assertSame(picked, events.values().single().address)
    }

    @Test
    fun aSettledPointWithoutAnAddressIsTheLocationOfItsFallback() {
        (app.server as HiveServerStandIn).places.clear()
        val fragment = open(SearchOnMapScreenData("addressDepartureFragment"))
        fragment.moveMapTo(53.95, 27.60)
        assertEquals("Point to the place on the map", fragment.text(R.id.fragmentMapDestinationAddressTextView).text)
        assertEquals(53.95, app.locationRepository.lastLocation().latitude, 1e-9)
    }

    @Test
    fun theClientsAddressesAreMarkedOnTheReadyMap() {
        val server = app.server as HiveServerStandIn
        server.users[7] = HiveServerStandIn.User(7, "+375291112233")
        // User 7's favourites are the server's first two places, and each should appear as a
        // marker on the map.
        server.favorites[7] = server.places.take(2).toMutableList()
        app.dataSource.setUserId(7)
        val map = open(SearchOnMapScreenData("addressDepartureFragment")).childFragmentManager
            .findFragmentById(R.id.fragmentBaseMapLayoutMapContainer)!!.requireView().findViewById<org.osmdroid.views.MapView>(R.id.osmMapView)
        // Compares marker positions with the places' coordinates as latitude-longitude pairs.
        val marked = map.overlays.filterIsInstance<org.osmdroid.views.overlay.Marker>().map { it.position.latitude to it.position.longitude }
        assertTrue(marked.containsAll(server.places.take(2).map { it.latitude to it.longitude }))
    }

    @Test
    fun pinAndToolbarHideWhileTheMapMovesAndComeBackWhenItSettles() {
        val fragment = open(SearchOnMapScreenData("destinationAddressesFragment"))
        assertEquals("Where to go", fragment.text(R.id.fragmentDestinationAddressTitleTextView).text)
        val toolbar = fragment.requireView().findViewById<View>(R.id.toolbar)
        fun alpha(id: Int) = fragment.requireView().findViewById<View>(id).alpha
        // While the camera moves, the toolbar slides up by its own height, the address text, the
        // large pin and the locate-me button fade to 0, and the small pin shows.
        fragment.presenter.onCameraMove()
        idle()
        assertEquals(-toolbar.height.toFloat(), toolbar.translationY)
        assertEquals(0f, alpha(R.id.fragmentMapDestinationAddressTextView))
        assertEquals(0f, alpha(R.id.largePinImageView))
        assertEquals(1f, alpha(R.id.smallPinImageView))
        assertEquals(0f, alpha(R.id.viewLocateMe))
        // Once the map settles everything returns, and the address for the new point is shown.
        fragment.moveMapTo(53.890, 27.551)
        assertEquals(0f, toolbar.translationY)
        assertEquals(1f, alpha(R.id.fragmentMapDestinationAddressTextView))
        assertEquals(1f, alpha(R.id.largePinImageView))
        assertEquals(0f, alpha(R.id.smallPinImageView))
        assertEquals(1f, alpha(R.id.viewLocateMe))
        assertEquals("Railway station", fragment.text(R.id.fragmentMapDestinationAddressTextView).text)
    }

    @Test
    fun stubPaymentShowsTheDepartureMessageOtherPaymentsHideIt() {
        // With these payment settings, the departure screen shows an info message and hides Done.
        app.dataSource.saveOrderSettings(OrderSettingsData("cash", "stub", "Cash", "cash"))
        val fragment = open(SearchOnMapScreenData("addressDepartureFragment"))
        val message = fragment.text(R.id.departureMapFragmentOverMessageInfoTextView)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("ref-cash", message.text)
        assertEquals(View.GONE, fragment.text(R.id.fragmentDestinationAddressDoneTextView).visibility)

        // After other order settings are saved, tapping locate-me leaves the message hidden and
        // Done visible.
        app.dataSource.saveOrderSettings(OrderSettingsData("cash", "cash", "Cash", "cash"))
        fragment.requireView().findViewById<View>(R.id.locateMeImageView).performClick()
        idle()
        assertEquals(View.GONE, message.visibility)
        assertEquals(View.VISIBLE, fragment.text(R.id.fragmentDestinationAddressDoneTextView).visibility)
    }

    @Test
    fun noHeldAddressDoesNothingThenEachPreviousScreenKeyReachesItsScreen() {
        // Starting outside the zone means the map opens on a point with no address.
        startOutsideTheZone()
        var fragment = open(SearchOnMapScreenData("processingAddressDestinationFragment"), ProcessingDestinationAddressesScreen(0L, emptyList()))
        // With no address held, confirming does nothing and the screen stays.
        confirm(fragment)
        assertSame(fragment, screen())
        fragment.moveMapTo(53.905, 27.565)
        confirm(fragment)
        // Once an address is held, the processing key returns to the processing destinations, and
        // the address becomes the order's single point.
        assertTrue(screen() is ProcessingDestinationAddressFragment)
        assertEquals("Lenina 20", (app.orderProcessingUseCase.getOrderPoints().single() as i5.Order).details().name)

        val myAddress = Tariff(7L, "Home", null)
        // With an address passed in, the geocoding key sets that address's order details and
        // returns to its details screen.
        fragment = open(SearchOnMapScreenData("myAddressGeocodingFragment", myAddress = myAddress), MyAddressDetailsScreen(myAddress))
        fragment.moveMapTo(53.899, 27.556)
        confirm(fragment)
        assertTrue(screen() is MyAddressDetailsFragment)
        assertEquals("Lenina 1", myAddress.order()!!.details().name)

        // Without one, the back-to key opens a new details screen whose arguments carry the
        // address under myAddress.
        fragment = open(SearchOnMapScreenData("myAddressGeocodingFragment", "myAddressFragment"))
        fragment.moveMapTo(53.899, 27.556)
        confirm(fragment)
        val details = screen() as MyAddressDetailsFragment
        assertEquals("Lenina 1", details.requireArguments().getParcelable<Tariff>("myAddress")!!.order()!!.details().name)
    }

    @Test
    fun departureKeyNavigatesEvenWithoutAnAddressForwardOrBackByPosition() {
        startOutsideTheZone()
        val points = app.orderUseCase.getPoints().size
        // The departure key navigates even with no address; with no position it goes forward,
        // leaving two back-stack entries.
        confirm(open(SearchOnMapScreenData("addressDepartureFragment")))
        assertTrue(screen() is OrderCreationMapFragment)
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
        // With position 0 it goes back to the root, leaving an empty back stack, and neither case
        // adds a point.
        confirm(open(SearchOnMapScreenData("addressDepartureFragment", currentAddressPosition = 0)))
        assertTrue(screen() is OrderCreationMapFragment)
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(points, app.orderUseCase.getPoints().size)
    }

    @Test
    fun otherKeysSetThePointAtAGivenPositionOrGoBackByTheBackToKey() {
        // With no key, a back-to key and position 0, the confirmed address replaces point 0 and
        // the router goes back to the destination list.
        var fragment = open(SearchOnMapScreenData(null, "destinationAddressesFragment", 0), DestinationAddressesScreen())
        fragment.moveMapTo(53.890, 27.551)
        confirm(fragment)
        assertTrue(screen() is DestinationAddressesFragment)
        assertEquals("Railway station", app.orderUseCase.getPoints()[0].name)

        val points = app.orderUseCase.getPoints().size
        // Without a position, the address is appended as a new last point.
        fragment = open(SearchOnMapScreenData(null, "oneScreenOrderCreationFragment"), OneScreenOrderCreation())
        fragment.moveMapTo(53.890, 27.551)
        confirm(fragment)
        assertTrue(screen() is OneScreenOrderCreationFragment)
        assertEquals(points + 1, app.orderUseCase.getPoints().size)
        assertEquals("Railway station", app.orderUseCase.getPoints().last().name)

        // Default screen data goes forward to the order creation map.
        fragment = open(SearchOnMapScreenData())
        fragment.moveMapTo(53.890, 27.551)
        confirm(fragment)
        assertTrue(screen() is OrderCreationMapFragment)
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aNegativePositionCountsAsNone() {
        val presenter = open(SearchOnMapScreenData()).presenter
        val negative = SearchOnMapScreenData(currentAddressPosition = -1)
        val first = SearchOnMapScreenData(currentAddressPosition = 0)
        // setScreenData rewrites a negative position in the data object to null and leaves 0 as it
        // is.
        presenter.setScreenData(negative)
        presenter.setScreenData(first)
        assertNull(negative.currentAddressPosition)
        assertEquals(0, first.currentAddressPosition)
    }
}

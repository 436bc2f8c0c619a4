/*
 * Tests the map host fragment, which switches between Google and OSM map providers. It uses a
 * minimal screen opened in the real main activity and a presenter that only records calls. Each
 * switch is followed by idling the main looper so the provider's child fragment is committed
 * before the map object is fetched from it. The tests cover choosing a provider, dropping calls
 * while no provider is set, markers and bubbles, driver bearing, zoom resets, tile URLs, and
 * camera zoom for tracks and pin lines.
 */
package app.map.fragment

import android.location.Location
import androidx.fragment.app.Fragment
import app.ui.misc.TileUrlSource
import by.bertel.taxi2266.client.R
import com.gartebex.ui.common.map.MapPresenter
import com.google.android.gms.maps.SupportMapFragment
import model.CarInfo
import model.Driver
import model.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.terrakok.cicerone.android.support.SupportAppScreen
import java.util.concurrent.TimeUnit

/** Records what the map fragments report. */
class RecordingPresenter : MapPresenter<MapViewContract>() {
    /**
     * Entries are appended in call order; the tests search or filter them.
     */
    val calls = arrayListOf<String>()

    override fun onMapReady() {
        calls += "ready"
    }

    override fun animateDriverMarker(carMarker: CarInfo) {
        calls += "animate ${carMarker.key}"
    }

    override fun placeDriverMarker(carMarker: CarInfo) {
        calls += "place ${carMarker.key}"
    }
}

/** Moxy's lookup for the presenter above: these tests only read what it records. */
class `RecordingPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {
    override fun getViewState(): moxy.viewstate.MvpViewState<out moxy.MvpView>? = null
}

/** A minimal screen on the map host. */
class HostFragment : BaseMapFragment<MapViewContract, RecordingPresenter>() {
    override val presenter = RecordingPresenter()
    override val layoutId = R.layout.fragment_overlay
}

@RunWith(RobolectricTestRunner::class)
class BaseMapFragmentTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and host
     * fragment.
     */
    private val host = openScreen(object : SupportAppScreen() {
        override fun getFragment() = HostFragment()
    }).screen() as HostFragment

    private fun provider(name: String): Fragment {
        host.switchMapProvider(name)
        ShadowLooper.idleMainLooper()
        // The provider fragment sits in the host's map container; the !! fails the test if the
        // switch added none.
        return host.childFragmentManager.findFragmentById(R.id.fragmentBaseMapLayoutMapContainer)!!
    }

    /**
     * The Google provider holds exactly one child, the SupportMapFragment, and its map is fetched.
     */
    private fun googleMap() = googleMap(provider("google").childFragmentManager.fragments.single() as SupportMapFragment)

    private fun location(latitude: Double, longitude: Double) = Location("").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun googleIsChosenByNameAnyOtherNameIsOsmAndARepeatedNameIsIgnored() {
        val google = provider("google")
        assertTrue(google is GoogleMapFragment)
        val view = google.view
        // Switching to the current name again keeps the same view, so nothing is rebuilt.
        assertSame(view, provider("google").view)
        // Any other name gives OSM, and going back to google returns the very same fragment
        // instance.
        assertTrue(provider("yandex") is OsmMapFragment)
        assertSame(google, provider("google"))
        assertTrue(host.presenter.calls.contains("ready"))
    }

    @Test
    fun callsGoToTheProviderAndAreDroppedWithNone() {
        val car = CarInfo(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888), "k", GeoPoint(1.0, 2.0))
        // No provider exists yet, so this marker is dropped. After the switch only the second add
        // shows up, as one marker.
        host.addDriverMarker(car)
        host.refreshMap()
        val map = googleMap()
        host.addDriverMarker(car)
        assertEquals(1, map.markers.size)
        host.removeDriverMarker(car)
        // Removal goes to the same provider and leaves it empty.
        assertTrue(map.markers.isEmpty())
    }

    @Test
    fun customMarkerIsRemovedAndBubblesComeBackAfterARefreshWithoutAnimatingRemovedOnes() {
        val map = googleMap()
        val custom = model.Marker(R.drawable.map_car_marker, GeoPoint(1.0, 2.0))
        host.addCustomMarker(custom)
        host.removeCustomMarker(custom)
        // Adding and then removing a custom marker leaves the map with no markers.
        assertTrue(map.markers.isEmpty())
        val first = model.BubbleMarker(model.PickupPoint(1, GeoPoint(1.0, 2.0), R.drawable.map_pin), "3 min")
        val second = model.BubbleMarker(model.PickupPoint(2, GeoPoint(3.0, 4.0), R.drawable.map_pin), "5 min")
        host.updatePickupPointBubble(first)
        host.refreshMap()
        host.updatePickupPointBubble(first)
        // The update after the refresh shows one marker. It is kept here as removed because the
        // update with the second bubble replaces it.
        val removed = map.markers.single()
        host.addPickupPointBubble(first)
        host.highlightPickupPointBubble(first)
        val alpha = removed.alpha
        host.updatePickupPointBubble(second)
        host.addPickupPointBubble(second)
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // After 400 ms the replaced marker's alpha is still the recorded value, and the one
        // remaining marker is at 0.
        assertEquals(alpha, removed.alpha)
        assertEquals(0f, map.markers.single().alpha)
    }

    @Test
    fun showDriverMarkerTurnsTheCarByItsBearingAndTellsThePresenter() {
        val map = googleMap()
        host.showDriverMarker(Driver(7, GeoPoint(54.0, 73.0), 90.0), true)
        host.showDriverMarker(Driver(8, GeoPoint(54.0, 73.0), 0.0), false)
        // Markers come back in call order, so the bearing 90 marker comes first.
        val (turned, straight) = map.markers.map { it.options.icon!!.bitmap }
        // A bearing of 90 swaps the bitmap's width and height compared with bearing 0.
        assertEquals(straight.height, turned.width)
        assertEquals(straight.width, turned.height)
        // The boolean flag picks animate for driver 7 and place for driver 8.
        assertEquals(listOf("animate 7", "place 8"), host.presenter.calls.filter { it.startsWith("animate") || it.startsWith("place") })
    }

    @Test
    fun resetZoomReappliesTheLastZoom() {
        host.setZoomLevel(12f)
        val osm = provider("osm") as OsmMapFragment
        val mapView = osm.requireView().findViewById<MapView>(R.id.osmMapView)
        // Zoom 12, set before the OSM provider existed, is applied on reset.
        host.resetZoom()
        assertEquals(12.0, mapView.zoomLevelDouble, 0.01)
        host.showOverlayFragment()
        mapView.controller.setZoom(5.0)
        // After showOverlayFragment and a manual zoom of 5, reset gives 8 rather than 5 or 12.
        host.resetZoom()
        assertEquals(8.0, mapView.zoomLevelDouble, 0.01)
    }

    @Test
    fun osmMapReadiesAfterLayoutAndSlidesDriverMarkers() {
        val osm = provider("osm") as OsmMapFragment
        val mapView = osm.requireView().findViewById<MapView>(R.id.osmMapView)
        // Once laid out, the OSM provider reports the view's width, a positive height, the
        // configured upper zoom limit and readiness.
        assertEquals(mapView.width, osm.mapWidth)
        assertTrue(osm.mapHeight > 0)
        assertEquals(config.MapViewLimits.upper, mapView.maxZoomLevel, 0.0)
        assertTrue(host.presenter.calls.contains("ready"))
        val car = CarInfo(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888), "k", GeoPoint(1.0, 2.0))
        host.addDriverMarker(car)
        host.updateDriverMarker(car.copy(position = GeoPoint(3.0, 4.0)))
        // After 1.5 s of looper time, the single OSM marker has slid to the updated position.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        val marker = mapView.overlays.filterIsInstance<osm.OsmMarker>().single()
        assertEquals(3.0, marker.position.latitude, 1e-9)
        assertEquals(4.0, marker.position.longitude, 1e-9)
    }

    @Test
    fun tileUrlsCapTheZoom() {
        val osm = provider("osm") as OsmMapFragment
        val source = osm.requireView().findViewById<MapView>(R.id.osmMapView).tileProvider.tileSource as TileUrlSource
        // Zoom 12 stays as it is in the URL, while zoom 22 is written as 19, with x and y
        // unchanged.
        assertEquals("http://127.0.0.1:9/12/5/7.png", source.getTileURLString(MapTileIndex.getTileIndex(12, 5, 7)))
        assertEquals("http://127.0.0.1:9/19/5/7.png", source.getTileURLString(MapTileIndex.getTileIndex(22, 5, 7)))
    }

    @Test
    fun boundsZoomFollowsTheWidthOnlyWhenTheSpreadsDifferBy1_7() {
        val map = googleMap()
        val mapView = provider("google").childFragmentManager.fragments.single().requireView()
        fun zoomAt(width: Int, track: List<GeoPoint>): Float {
            // Laying the map view out at the given width changes the size that the bounds zoom is
            // fitted to.
            mapView.layout(0, 0, width, 100)
            host.drawGpsTrackList(track, 0f)
            return map.cameraPosition.zoom
        }
        val wide = listOf(GeoPoint(50.0, 10.0), GeoPoint(52.0, 12.0))
        // The 2 by 2 degree track zooms in exactly one level more at twice the width.
        assertEquals(1f, zoomAt(2000, wide) - zoomAt(1000, wide), 0.01f)
        val small = listOf(GeoPoint(51.0, 10.0), GeoPoint(51.01, 10.01))
        // The 0.01 degree track gets the same zoom at both widths.
        assertEquals(0f, zoomAt(2000, small) - zoomAt(1000, small), 0.01f)
        val tiny = listOf(GeoPoint(51.0, 10.0), GeoPoint(51.000001, 10.0))
        // A track only a millionth of a degree long falls back to the default zoom.
        assertEquals(config.MapConstants.DEFAULT_ZOOM_LEVEL.toFloat(), zoomAt(1000, tiny))
    }

    @Test
    fun pinToUserLineZoomIsScaledAndClamped() {
        val map = googleMap()
        val pin = location(54.0, 73.0)
        host.drawPinToUserLine(pin, location(54.1, 73.1), 0.5)
        // Scale 0.5 gives zoom 9.025, centred on the pin's latitude.
        assertEquals(9.025f, map.cameraPosition.zoom, 0.001f)
        assertEquals(54.0, map.cameraPosition.target.latitude, 1e-9)
        host.drawPinToUserLine(pin, pin, 2.0)
        // Scale 2 clamps to the map's maximum zoom, and scale 0.05 clamps to its minimum.
        assertEquals(map.maxZoomLevel, map.cameraPosition.zoom)
        host.drawPinToUserLine(pin, pin, 0.05)
        assertEquals(map.minZoomLevel, map.cameraPosition.zoom)
        host.drawPinToUserLine(pin, pin, 0.0)
        // Scale 0 expects 19 * 16 / 19 * 0.95, which is 15.2.
        assertEquals(19 * 16 / 19f * 0.95f, map.cameraPosition.zoom, 0.001f)
    }
}

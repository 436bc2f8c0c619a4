/*
 * Hosts a map screen that keeps one of two map fragments in a child container. Most
 * MapViewContract calls are passed on to whichever fragment is there now. A call is dropped when
 * the container is empty or holds a fragment without the contract. A second container holds an
 * overlay layout inflated from layoutId, and an OverlayFragment is added to it or removed on
 * demand. Rotation, zoom, the last user location and the chosen provider name are kept here, so
 * refreshLocation, refreshLocationUpdate and resetZoom can push them again to the current map
 * fragment. Driver markers are built here as rotated bitmaps before the presenter is asked to
 * place or animate them.
 */
package app.map.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.ui.common.map.MapPresenter
import model.BubbleMarker
import model.CarInfo
import model.Driver
import model.GeoPoint
import model.Marker
import model.PickupPoint
import overlay.OverlayFragment
import util.ViewUtils

abstract class BaseMapFragment<V : MapViewContract, T : MapPresenter<V>> : BaseFragment(),
    MapViewContract {

    //<editor-fold desc="Properties">
    private var rootView: View? = null
    private var overlayView: View? = null
    private var currentLocation: Location? = null
    private var mapRotation = 0f
    /**
     * Holds views found by findOverlayView, keyed by view id, and is emptied in onDestroyView and
     * clearViewCache.
     */
    val viewCache = LinkedHashMap<Int, View>()

    private val mapContainerId =
        R.id.fragmentBaseMapLayoutMapContainer

    private val overlayContainerId =
        R.id.fragmentBaseMapLayoutMapOverlayMapContainer

    /**
     * Holds the provider last passed to switchMapProvider; a repeat of the same name is ignored.
     */
    private var mapName: String = ""
    /**
     * Zoom that resetZoom restores: the last value given to setZoomLevel, starting at 8 and set
     * back to 8 by showOverlayFragment.
     */
    private var zoomLevel = 8f

    /**
     * Lazy, so each provider fragment is built once and the same instance is put back when
     * switching to it again.
     */
    private val googleFragment
            by lazy { GoogleMapFragment() }

    private val osmFragment
            by lazy { OsmMapFragment() }

    abstract val presenter: T
    //</editor-fold>

    //<editor-fold desc="MapViewContract - routing">
    private fun findMapFragment(): MapViewContract? {
        // The safe cast yields null when the container holds nothing or a fragment without the
        // contract, which turns each forwarding call below into a silent no-op.
        val fragment =
            childFragmentManager.findFragmentById(mapContainerId)
        return fragment as? MapViewContract
    }
    //</editor-fold>

    //<editor-fold desc="MapViewContract - implementation">
    override fun refreshLocation(location: Location) {
        // Reapplies the stored rotation first, then the location, then pushes the last known user
        // location again so the map keeps showing it after the refresh.
        setMapRotation(mapRotation)
        findMapFragment()?.refreshLocation(location)
        currentLocation?.also {
            findMapFragment()?.setUserLocation(it)
        }
    }

    override fun addPickupPointBubble(pickupPointBubble: BubbleMarker) {
        findMapFragment()?.addPickupPointBubble(pickupPointBubble)
    }

    override fun drawGpsTrack(trackAddressPositions: List<GeoPoint>, trackColor: Float) {
        findMapFragment()?.drawGpsTrack(trackAddressPositions, trackColor)
    }

    override fun addMarker(markerModel: PickupPoint) {
        findMapFragment()?.addMarker(markerModel)
    }

    override fun clearOverlays() {
        findMapFragment()?.clearOverlays()
    }

    override fun removeOverlayFragment() {
        // Removes the overlay fragment if one is present and hides the overlay layout; the layout
        // stays inflated for a later showOverlayFragment.
        this.childFragmentManager.findFragmentById(overlayContainerId)?.also {
            this.childFragmentManager.beginTransaction().remove(it).commit()
        }
        overlayView?.also { ViewUtils.setGone(it) }
    }

    override fun showMapLoading() {
        findMapFragment()?.showMapLoading()
    }

    override fun hideMapLoading() {
        findMapFragment()?.hideMapLoading()
    }

    override fun setMapRotation(angle: Float) {
        // Stored even when no map fragment is attached, so the next refreshLocation or
        // refreshLocationUpdate can apply it.
        mapRotation = angle
        findMapFragment()?.setMapRotation(mapRotation)
    }

    override fun addPickupPointMarker(pickupPointMarker: PickupPoint) {
        findMapFragment()?.addPickupPointMarker(pickupPointMarker)
    }

    override fun updatePickupPointBubble(pickupPointBubble: BubbleMarker) {
        findMapFragment()?.updatePickupPointBubble(pickupPointBubble)
    }

    override fun drawPinToUserLine(
        userUpdatedLocation: Location,
        userLocation: Location,
        cameraZoom: Double
    ) {
        findMapFragment()?.drawPinToUserLine(
            userUpdatedLocation,
            userLocation,
            cameraZoom
        )
    }

    override fun addCustomMarker(customMarkerModel: Marker) {
        findMapFragment()?.addCustomMarker(customMarkerModel)
    }

    override fun setGpsPosition(gpsIndex: Int, addressPosition: GeoPoint) {
        findMapFragment()?.setGpsPosition(gpsIndex, addressPosition)
    }

    override fun switchMapProvider(mapName: String) {
        // Example: calling with google twice returns here the second time and keeps the current
        // map; any name other than google selects the OSM fragment.
        if (this.mapName == mapName) {
            return
        }
        this.mapName = mapName
        val fragment: BaseFragment = if (mapName == "google") {
            googleFragment
        } else {
            osmFragment
        }
        // A commit is scheduled rather than run at once, so calls forwarded straight after may
        // still reach the previous fragment or none.
        childFragmentManager.beginTransaction()
            .replace(mapContainerId, fragment).commit()
    }

    override fun updateMarker(pickupPointMarker: PickupPoint) {
        findMapFragment()?.updateMarker(pickupPointMarker)
    }

    override fun setCurrentLocation(currentLocation: Location) {
        // Kept so the refresh methods can push it again through setUserLocation.
        this.currentLocation = currentLocation
        findMapFragment()?.setCurrentLocation(currentLocation)
    }

    override fun removePickupPointBubble(pickupPointBubble: BubbleMarker) {
        findMapFragment()?.removePickupPointBubble(pickupPointBubble)
    }

    override fun setOverlayVisible(visible: Boolean) {
        // Both branches need the view to be created and to hold the clickable overlay id;
        // otherwise the non-null assertion throws.
        if (visible) {
            ViewUtils.setVisible(findOverlayView(R.id.fragmentBaseMapLayoutClickableOverlay)!!, true)
        } else {
            ViewUtils.setGone(findOverlayView(R.id.fragmentBaseMapLayoutClickableOverlay)!!)
        }
    }

    override fun updateDriverMarker(carMarker: CarInfo) {
        findMapFragment()?.updateDriverMarker(carMarker)
    }

    override fun showDriverMarker(driver: Driver, animate: Boolean) {
        // Builds the car icon: the drawable is decoded, rotated by the driver's bearing in degrees
        // (90 turns it a quarter clockwise), and copied with filtering.
        val bm =
            BitmapFactory.decodeResource(resources, R.drawable.map_car_marker)
        val matrix = Matrix()
        matrix.postRotate(driver.bearing.toFloat())
        val rotatedBitmap =
            Bitmap
                .createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        // The driver id becomes the marker's string key; position and bearing travel with the
        // bitmap.
        val carMarker = CarInfo(
            rotatedBitmap,
            driver.id.toString(),
            driver.position,
            driver.bearing
        )
        // The marker is added to the map before the presenter is asked to move it, either animated
        // or placed directly.
        addDriverMarker(carMarker)
        if (animate) {
            presenter.animateDriverMarker(carMarker)
        } else {
            presenter.placeDriverMarker(carMarker)
        }
    }

    override fun clearDriverMarkers() {
        findMapFragment()?.clearDriverMarkers()
    }

    override fun setUserLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
        findMapFragment()?.setUserLocation(currentLocation)
    }

    override fun removeMarker(pickupPointMarker: PickupPoint) {
        findMapFragment()?.removeMarker(pickupPointMarker)
    }

    override fun setMapInteractive(interactive: Boolean) {
        findMapFragment()?.setMapInteractive(interactive)
    }

    override fun removeCustomMarker(customMarkerModel: Marker) {
        findMapFragment()?.removeCustomMarker(customMarkerModel)
    }

    override fun addDriverMarker(carInfo: CarInfo) {
        findMapFragment()?.addDriverMarker(carInfo)
    }

    override fun resetZoom() {
        // Replays the stored zoom through setZoomLevel, which stores it again and forwards it.
        setZoomLevel(zoomLevel)
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the presenter a localized text resource before any view exists.
        presenter.setPointToMapsText(getString(R.string.point_to_maps))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root and overlay layouts are inflated only on the first call; later calls return the
        // same view, which onDestroyView took off its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_map, container, false)
            val overlayContainer = rootView?.findViewById<ViewGroup>(overlayContainerId)
            // The overlay layout comes from layoutId and is added to the overlay container by
            // hand, since attachToRoot is false.
            overlayView = inflater.inflate(layoutId, overlayContainer, false)
            overlayContainer?.addView(overlayView)
        }
        return rootView
    }

    override fun onDestroyView() {
        // After the base teardown, the fragment's view is taken off its parent so the next
        // onCreateView can attach it again, and the view cache is emptied.
        super.onDestroyView()

        (view?.parent as ViewGroup?)?.removeView(view)
        this.clearViewCache()
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    override fun removeDriverMarker(carInfo: CarInfo) {
        findMapFragment()?.removeDriverMarker(carInfo)
    }

    override fun highlightGpsPosition(
        highlightColor: Int,
        trackColor: Float,
        addressPosition: GeoPoint
    ) {
        findMapFragment()?.highlightGpsPosition(highlightColor, trackColor, addressPosition)
    }

    override fun clearPickupMarkers() {
        findMapFragment()?.clearPickupMarkers()
    }

    override fun showOverlayFragment() {
        // A fresh OverlayFragment replaces any previous one; the overlay layout is shown and zoom
        // reset to 8 before the transaction is committed.
        val blackOverlayFragment = OverlayFragment()
        overlayView?.also { ViewUtils.setVisible(it, true) }
        setZoomLevel(8f)
        childFragmentManager
            .beginTransaction()
            .replace(overlayContainerId, blackOverlayFragment)
            .commit()
    }

    override fun drawGpsTrackList(
        trackAddressPositionsList: List<GeoPoint>,
        trackColor: Float
    ) {
        findMapFragment()?.drawGpsTrackList(
            trackAddressPositionsList,
            trackColor
        )
    }

    override fun highlightDriverMarker(carMarker: CarInfo) {
        findMapFragment()?.highlightDriverMarker(carMarker)
    }

    override fun setZoomLevel(zoom: Float) {
        // Stored first so resetZoom can restore it even if no map fragment received it.
        this.zoomLevel = zoom
        findMapFragment()?.setZoomLevel(this.zoomLevel)
    }

    override fun highlightMarker(pickupPointMarker: PickupPoint) {
        findMapFragment()?.highlightMarker(pickupPointMarker)
    }

    override fun refreshLocationUpdate(locationUpdate: Location) {
        // Uses the same order as refreshLocation: rotation, then the update, then the last known
        // user location.
        setMapRotation(mapRotation)
        findMapFragment()?.refreshLocationUpdate(locationUpdate)
        currentLocation?.also {
            findMapFragment()?.setUserLocation(it)
        }
    }

    override fun highlightPickupPointBubble(pickupPointBubble: BubbleMarker) {
        findMapFragment()?.highlightPickupPointBubble(pickupPointBubble)
    }

    override fun refreshMap() {
        findMapFragment()?.refreshMap()
    }

    override fun centerOnUser() {
        findMapFragment()?.centerOnUser()
    }

    fun clearViewCache() {
        // Lookups after clearing fall back to findViewById.
        viewCache.clear()
    }

    /** The toolbar's navigation icon; a screen may give its own. */
    open fun toolbarConfig(): Int = androidx.appcompat.R.drawable.abc_ic_ab_back_material

    /**
     * Sets the navigation icon, a drawable resource id such as the default from toolbarConfig, and
     * its click handler.
     */
    fun initToolbar(toolbar: Toolbar, navigationIcon: Int, onNavigationClick: View.OnClickListener) {
        toolbar.setNavigationIcon(navigationIcon)
        toolbar.setNavigationOnClickListener(onNavigationClick)
    }
    //</editor-fold>

    //<editor-fold desc="Methods - view cache">
    fun findOverlayView(id: Int): View? {
        // Cached views are returned directly. On a miss the fragment's view is searched, and only
        // a found view is cached, so a miss before the view exists is retried on the next call.
        // Example: the first call for the clickable overlay id searches and caches, and the second
        // reads the map.
        var view: View? = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            view?.also { viewCache[id] = it }
        }
        return view
    }
    //</editor-fold>
}

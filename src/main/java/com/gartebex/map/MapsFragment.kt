/*
 * Places a SupportMapFragment inside its own FrameLayout. Once the map is ready, it wires camera
 * and marker listeners that forward events to whatever callback MapCallbackHolder holds at that
 * moment. markers keeps each MapMarker by id as the source for redrawing, while mapMarkers keeps
 * the Marker actually drawn for each id, so updateMarker can move a drawn marker instead of adding
 * a second one. Until onMapReady runs, map is null, so camera calls and drawing do nothing.
 * updateMarker still records the marker then, and a later refreshMap draws it.
 */
package com.gartebex.map

import a5.GeoPoint
import a5.MapMarker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import b5.MapStyle
import by.bertel.taxi2266.client.R
import c5.MapCallbackHolder
import c5.MapType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A map of bitmap markers kept by id, reporting to MapCallbackHolder's callback. It observes the
 * holding screen's lifecycle and lets the callback go when that screen is destroyed.
 */
class MapsFragment : Fragment(), LifecycleEventObserver, OnMapReadyCallback {

    private var map: GoogleMap? = null
    /**
     * LinkedHashMap keeps first-insertion order, even when a marker is put again, so refreshMap
     * redraws markers in the order they first arrived.
     */
    private val markers = LinkedHashMap<String, MapMarker>()
    /**
     * Emptied whenever the map is cleared, because the Marker objects in it are gone from the map
     * at that point.
     */
    private val mapMarkers = hashMapOf<String, Marker>()

    /**
     * Starts as null, so the first setMapType call always reports a change.
     */
    var mapType: MapType? = null
        private set
    var mapStyle = MapStyle.DEFAULT
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.googleMapFragment }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapFragment = SupportMapFragment()
        // commitNow attaches the child before getMapAsync is asked for the map.
        childFragmentManager.beginTransaction().replace(view.id, mapFragment).commitNow()
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Each listener reads MapCallbackHolder when its event fires, so a callback set after the
        // map is ready still receives events.
        googleMap.setOnCameraMoveStartedListener { MapCallbackHolder.callback?.onCameraMoveStarted() }
        googleMap.setOnCameraIdleListener { onCameraIdle(googleMap) }
        // The title is the marker id that draw sets. A marker without a title reports an empty id.
        googleMap.setOnMarkerClickListener { marker -> MapCallbackHolder.callback?.onMarkerClick(marker.title ?: "") }
        MapCallbackHolder.callback?.onMapReady()
    }

    private fun onCameraIdle(googleMap: GoogleMap) {
        // With no callback, the bounds and pin point are not even computed.
        val callback = MapCallbackHolder.callback ?: return
        callback.onCameraIdle()
        val bounds = googleMap.projection.visibleRegion.latLngBounds
        // from is the southwest corner of the visible region and to is the northeast corner.
        callback.onBoundsChanged(
            GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude),
            GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude)
        )
        // toScreenLocation turns the camera target into a pixel position inside the map view, and
        // that position is what showPin receives.
        val center = googleMap.projection.toScreenLocation(googleMap.cameraPosition.target)
        callback.showPin(center.x, center.y)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY has an effect, and it drops whatever callback the holder has, whichever
        // screen set it.
        if (event == Lifecycle.Event.ON_DESTROY) MapCallbackHolder.setCallback(null)
    }

    fun setMapType(type: MapType) {
        // Setting the same type again does nothing and reports nothing.
        if (type == mapType) return
        mapType = type
        MapCallbackHolder.callback?.onMapTypeChanged(type)
    }

    fun setMapStyle(style: MapStyle) {
        mapStyle = style
    }

    fun moveCamera(point: GeoPoint) {
        // newLatLng moves only the camera target and keeps the zoom. Both this and animateCamera
        // are ignored before the map is ready.
        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(point.latitude, point.longitude)))
    }

    fun animateCamera(point: GeoPoint) {
        map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(point.latitude, point.longitude)))
    }

    /** Adds the marker, or moves the one with its id. */
    fun updateMarker(marker: MapMarker) {
        // The kept copy is always replaced, so a later refreshMap uses the new bitmap and anchor.
        markers[marker.id] = marker
        val shown = mapMarkers[marker.id]
        // A drawn marker only has its position changed; its icon stays until refreshMap redraws
        // it.
        if (shown != null) shown.position = LatLng(marker.latLng.latitude, marker.latLng.longitude) else draw(marker)
    }

    fun removeMarker(marker: MapMarker) {
        markers.remove(marker.id)
        // Also takes the marker off the map, if it was drawn.
        mapMarkers.remove(marker.id)?.remove()
    }

    fun hideMarker(markerId: String) {
        // Hiding leaves the marker in both maps, so a later refreshMap draws it visible again.
        mapMarkers[markerId]?.isVisible = false
    }

    fun showMarkerInfo(markerId: String) {
        mapMarkers[markerId]?.showInfoWindow()
    }

    fun focusMarker(markerId: String) {
        // Reads the kept marker, so this also works for markers that are not drawn yet, but only
        // once the map is ready.
        markers[markerId]?.let { animateCamera(it.latLng) }
    }

    /** Draws every kept marker again on a cleared map. */
    fun refreshMap() {
        // clear removes every drawn Marker, so their handles are dropped too before everything is
        // drawn again.
        map?.clear()
        mapMarkers.clear()
        markers.values.forEach(::draw)
    }

    private fun draw(marker: MapMarker) {
        // Before the map is ready nothing is drawn, and the marker exists only in markers.
        val map = map ?: return
        // The anchor is given in fractions of the bitmap's size. For example, 0.5 and 1.0 put the
        // bottom centre of the bitmap on the position.
        mapMarkers[marker.id] = map.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(marker.bitmap))
                .anchor(marker.aX, marker.aY)
                .position(LatLng(marker.latLng.latitude, marker.latLng.longitude))
                .title(marker.id)
        )
    }
}

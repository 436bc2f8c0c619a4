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
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

/**
 * A map of bitmap markers kept by id, reporting to MapCallbackHolder's callback. It observes the
 * holding screen's lifecycle and lets the callback go when that screen is destroyed.
 */
class MapsFragment : Fragment(), LifecycleEventObserver, p1.e_2 {

    private var map: p1.c_2? = null
    private val markers = LinkedHashMap<String, MapMarker>()
    private val mapMarkers = hashMapOf<String, r1.h_2>()

    var mapType: MapType? = null
        private set
    var mapStyle = MapStyle.DEFAULT
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.googleMapFragment }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapFragment = SupportMapFragment()
        childFragmentManager.beginTransaction().replace(view.id, mapFragment).commitNow()
        mapFragment.g6(this)
    }

    override fun V(googleMap: p1.c_2) {
        map = googleMap
        googleMap.p { MapCallbackHolder.callback?.onCameraMoveStarted() }
        googleMap.m { onCameraIdle(googleMap) }
        googleMap.r { marker -> MapCallbackHolder.callback?.onMarkerClick(marker.b() ?: "") }
        MapCallbackHolder.callback?.onMapReady()
    }

    private fun onCameraIdle(googleMap: p1.c_2) {
        val callback = MapCallbackHolder.callback ?: return
        callback.onCameraIdle()
        val bounds = googleMap.j().b().e
        callback.onBoundsChanged(
            GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude),
            GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude)
        )
        val center = googleMap.j().c(googleMap.g().target)
        callback.showPin(center.x, center.y)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) MapCallbackHolder.setCallback(null)
    }

    fun setMapType(type: MapType) {
        if (type == mapType) return
        mapType = type
        MapCallbackHolder.callback?.onMapTypeChanged(type)
    }

    fun setMapStyle(style: MapStyle) {
        mapStyle = style
    }

    fun moveCamera(point: GeoPoint) {
        map?.l(p1.b_2.b(LatLng(point.latitude, point.longitude)))
    }

    fun animateCamera(point: GeoPoint) {
        map?.e(p1.b_2.b(LatLng(point.latitude, point.longitude)))
    }

    /** Adds the marker, or moves the one with its id. */
    fun updateMarker(marker: MapMarker) {
        markers[marker.id] = marker
        val shown = mapMarkers[marker.id]
        if (shown != null) shown.h(LatLng(marker.latLng.latitude, marker.latLng.longitude)) else draw(marker)
    }

    fun removeMarker(marker: MapMarker) {
        markers.remove(marker.id)
        mapMarkers.remove(marker.id)?.c()
    }

    fun hideMarker(markerId: String) {
        mapMarkers[markerId]?.l(false)
    }

    fun showMarkerInfo(markerId: String) {
        mapMarkers[markerId]?.j()
    }

    fun focusMarker(markerId: String) {
        markers[markerId]?.let { animateCamera(it.latLng) }
    }

    /** Draws every kept marker again on a cleared map. */
    fun refreshMap() {
        map?.f()
        mapMarkers.clear()
        markers.values.forEach(::draw)
    }

    private fun draw(marker: MapMarker) {
        val map = map ?: return
        mapMarkers[marker.id] = map.b(
            r1.i_2()
                .h0(r1.b_2.a(marker.bitmap))
                .f0(marker.aX, marker.aY)
                .i0(LatLng(marker.latLng.latitude, marker.latLng.longitude))
                .k0(marker.id)
        )
    }
}

/*
 * Hosts a MapsFragment as a child and drives it from six buttons. The fragment registers itself as
 * the MapCallback through MapCallbackHolder. When the map reports onMapReady, it places one
 * marker, moves the camera and wires each button to a companion helper that calls one MapsFragment
 * operation. showPin, from TestMapView, draws a separate inflated pin view over the map container
 * at given pixel coordinates. The other map callbacks have empty bodies.
 */
package com.gartebex.ui.main.testMap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout

import a5.GeoPoint
import a5.MapMarker

import b5.MapStyle

import by.bertel.taxi2266.client.R

import c5.MapCallback
import c5.MapCallbackHolder
import c5.MapType

import com.gartebex.map.MapsFragment

import k5.BaseFragment

import moxy.presenter.InjectPresenter

import v7.TestMapView

import x4.ViewUtils

class TestMapFragment : BaseFragment(), TestMapView, MapCallback {

    @InjectPresenter
    lateinit var presenter: TestMapPresenter

    /**
     * Created once for each fragment instance. It is both the child fragment placed in the
     * container and an observer of this fragment's lifecycle.
     */
    private val mapsFragment = MapsFragment()

    /**
     * Inflated in onViewCreated; showPin reads it, so it must not run before the view is created.
     */
    private lateinit var markerView: View

    override fun onCameraIdle() {
    }

    override fun onCameraMoveStarted() {
    }

    override fun onMarkerClick(markerId: String) {
    }

    override fun onBoundsChanged(from: GeoPoint, to: GeoPoint) {
    }

    override fun onTimerTick() {
    }

    /**
     * Registers as the map callback and adds mapsFragment as a lifecycle observer at construction,
     * before any view exists.
     */
    init {
        MapCallbackHolder.setCallback(this)
        lifecycle.addObserver(mapsFragment)
    }

    override val layoutId: Int = R.layout.fragment_test_map

    /**
     * Registers again on every resume, so this fragment becomes the holder's callback again if
     * another one was set in the meantime.
     */
    override fun onResume() {
        super.onResume()
        MapCallbackHolder.setCallback(this)
        lifecycle.addObserver(mapsFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is a child of this fragment, so it goes away with this fragment's view.
        childFragmentManager.beginTransaction()
            .replace(R.id.testMapFragmentContainer, mapsFragment)
            .commit()
        // commit only schedules the transaction, so this call reaches mapsFragment before the
        // transaction has run.
        mapsFragment.setMapType(MapType.GOOGLE)

        // Inflated with the container as parent only for its layout params; attachToRoot is false,
        // and showPin adds the view itself later.
        markerView = LayoutInflater.from(context).inflate(
            R.layout.view_simple_pin,
            requireView().findViewById(R.id.testMapFragmentContainer),
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * All work on the map, including the button wiring, waits for this signal that the map is
     * ready.
     */
    override fun onMapReady() {

        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.map_car_marker)

        // The marker is added to the map below; the buttons act on it. Anchors 0.5/0.5 centre the
        // bitmap on the point.
        val marker = MapMarker(
            id = "23",
            bitmap = bitmap,
            latLng = GeoPoint(54.967779, 73.371165),
            aX = 0.5f,
            aY = 0.5f,
            zId = 0.0
        )


        // Style, marker and camera are all set before refreshMap, which runs last.
        mapsFragment.setMapStyle(MapStyle.DEFAULT)
        mapsFragment.updateMarker(marker)
        // The camera target differs from the marker's position, so the marker is not placed at the
        // camera target.
        mapsFragment.moveCamera(GeoPoint(54.972315, 73.382330))

        // All six listeners use the one marker value built above.
        requireView().findViewById<Button>(R.id.button).setOnClickListener {
            moveToCity(this)
        }

        requireView().findViewById<Button>(R.id.button2).setOnClickListener {
            showMarkerDetails(marker, this)
        }

        requireView().findViewById<Button>(R.id.button3).setOnClickListener {
            moveMarkerToPoint(marker, this)
        }

        requireView().findViewById<Button>(R.id.button4).setOnClickListener {
            removeMarker(marker, this)
        }

        requireView().findViewById<Button>(R.id.button5).setOnClickListener {
            hideMarker(marker, this)
        }

        requireView().findViewById<Button>(R.id.button6).setOnClickListener {
            focusMarker(marker, this)
        }

        mapsFragment.refreshMap()
    }

    override fun onMapTypeChanged(newMapType: MapType) {
    }

    /**
     * Places the pin so that its bottom centre sits at pixel (x, y) in the container. Its size is
     * unknown until layout, so it is hidden and added with its top-left corner at (x, y). A
     * one-shot layout listener then shifts it left by half its width and up by its full height,
     * and shows it.
     */
    override fun showPin(x: Int, y: Int) {

        // Skipped when the fragment has no context, for example when it is detached.
        if (context != null) {

            ViewUtils.setVisible(
                markerView,
                false
            )

            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = x
            params.topMargin = y

            // Removing the view first lets repeated calls re-add it, because addView throws for a
            // child that already has a parent.
            requireView()
                .findViewById<FrameLayout>(R.id.testMapFragmentContainer)
                .removeView(markerView)

            requireView()
                .findViewById<FrameLayout>(R.id.testMapFragmentContainer)
                .addView(
                    markerView,
                    params
                )

            // once measured, anchor the pin's bottom center at the given point
            requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Unregisters first, so the adjustment runs on one layout pass only.
                        requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)
                            .viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )

                        // Example: a 40x60 pin at (200, 300) ends with margins (180, 240).
                        params.leftMargin = x - markerView.width / 2
                        params.topMargin = y - markerView.height
                        markerView.layoutParams = params

                        ViewUtils.show(
                            markerView
                        )
                    }
                }
            )
        }
    }

    /**
     * Button handlers; each takes the fragment explicitly in order to reach its private
     * mapsFragment.
     */
    companion object {

        fun showMarkerDetails(marker: MapMarker, fragment: TestMapFragment) {
            fragment.mapsFragment.showMarkerInfo(marker.id)
        }

        fun moveMarkerToPoint(marker: MapMarker, fragment: TestMapFragment) {

            // The marker captured by the listener is never reassigned, so every press sends this
            // same new position.
            val movedMarker = MapMarker.withPosition(marker, GeoPoint(54.957779, 73.361165))

            fragment.mapsFragment.updateMarker(
                marker = movedMarker
            )
        }

        fun removeMarker(marker: MapMarker, fragment: TestMapFragment) {
            fragment.mapsFragment.removeMarker(marker)
        }

        fun hideMarker(marker: MapMarker, fragment: TestMapFragment) {
            fragment.mapsFragment.hideMarker(
                markerId = marker.id
            )
        }

        fun moveToCity(fragment: TestMapFragment) {
            fragment.mapsFragment.animateCamera(GeoPoint(54.977779, 73.381165))
        }

        fun focusMarker(marker: MapMarker, fragment: TestMapFragment) {
            fragment.mapsFragment.focusMarker(marker.id)
        }
    }
}

/*
 * Drives the test-map screen under Robolectric by opening it, finding the nested MapsFragment and
 * its SupportMapFragment's map, and pressing the screen's buttons. It checks the car marker, the
 * camera, where the centre pin is placed, the presenter's one-second timer, and the map being
 * rebuilt after the screen's view is destroyed and recreated. Every click idles the main looper,
 * so the map changes it causes are visible before the asserts.
 */
package com.gartebex.ui.main.testMap

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import app.map.fragment.googleMap
import app.map.fragment.openScreen
import app.map.fragment.screen
import by.bertel.taxi2266.client.R
import com.gartebex.map.MapsFragment
import com.gartebex.ui.navigation.TestMapScreen
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import v7.TestMapView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TestMapFragmentTest {

    private val activity = openScreen(TestMapScreen())
    private val fragment = activity.screen() as TestMapFragment
    private val maps = fragment.childFragmentManager.findFragmentById(R.id.testMapFragmentContainer) as MapsFragment
    /**
     * This is a var because a rebuilt SupportMapFragment brings a new map object, which the last
     * test swaps in.
     */
    private var map = googleMap(maps.childFragmentManager.fragments.single() as SupportMapFragment)

    private fun click(id: Int) {
        fragment.requireView().findViewById<Button>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun buttonsActOnTheCarMarkerAndTheCamera() {
        assertEquals(LatLng(54.972315, 73.382330), map.cameraPosition.target)
        val marker = map.markers.single()
        assertEquals(LatLng(54.967779, 73.371165), marker.position)
        assertEquals("23", marker.title)
        // button3 moves the marker by -0.01 on both axes: 54.967779 becomes 54.957779 and
        // 73.371165 becomes 73.361165.
        click(R.id.button3)
        assertEquals(LatLng(54.957779, 73.361165), map.markers.single().position)
        click(R.id.button2)
        assertTrue(marker.infoWindowShown)
        // The camera's new target, 54.977779/73.381165, is 0.01 above the marker's starting
        // coordinates on each axis.
        click(R.id.button)
        assertEquals(LatLng(54.977779, 73.381165), map.cameraPosition.target)
        click(R.id.button6)
        assertEquals(marker.position, map.cameraPosition.target)
        click(R.id.button5)
        assertFalse(marker.isVisible)
        click(R.id.button4)
        assertTrue(map.markers.isEmpty())
    }

    @Test
    fun pinStandsWithItsBottomCentreOnTheCameraTarget() {
        click(R.id.button)
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)
        val pin = (0 until container.childCount).map(container::getChildAt).single { it is ImageView }
        val point = map.projection.toScreenLocation(map.cameraPosition.target)
        val params = pin.layoutParams as FrameLayout.LayoutParams
        assertEquals(View.VISIBLE, pin.visibility)
        // The margins centre the pin horizontally on the target's screen point and put its bottom
        // edge on it. For example, a target at x 300 with a 40-pixel-wide pin gives a left margin
        // of 280.
        assertEquals(point.x - pin.width / 2, params.leftMargin)
        assertEquals(point.y - pin.height, params.topMargin)
    }

    @Test
    fun timerTicksEverySecondUntilTheScreenIsClosed() {
        var ticks = 0
        fragment.presenter.attachView(object : TestMapView {
            override fun onTimerTick() {
                ticks++
            }
        })
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(2, ticks)
        (activity.application as com.gartebex.App).router.exit()
        // Once exit closes the screen, two more seconds of looper time must add no ticks, so the
        // timer stops with the screen.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(2, ticks)
    }

    @Test
    fun theMapGoesWithTheScreensViewAndComesBackWithTheMarker() {
        (activity.application as com.gartebex.App).router.navigateTo(object : ru.terrakok.cicerone.android.support.SupportAppScreen() {
            override fun getFragment() = androidx.fragment.app.Fragment()
        })
        ShadowLooper.idleMainLooper()
        // Navigating forward to a plain fragment destroys the map screen's view, so the nested
        // MapsFragment has no view.
        assertNull(maps.view)
        (activity.application as com.gartebex.App).router.exit()
        ShadowLooper.idleMainLooper()
        // After returning, the map is read from the newest SupportMapFragment, and the marker must
        // be back at its starting point.
        map = googleMap(maps.childFragmentManager.fragments.last() as SupportMapFragment)
        assertEquals(LatLng(54.967779, 73.371165), map.markers.single().position)
        click(R.id.button3)
        assertEquals(LatLng(54.957779, 73.361165), map.markers.single().position)
    }
}

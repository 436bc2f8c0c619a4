/*
 * On each animation frame, moves the OSM marker to the new progress and invalidates the fragment's
 * map view so it redraws; the animated value must be a Float.
 */
package app.map.fragment

import android.animation.ValueAnimator
import by.bertel.taxi2266.client.R
import org.osmdroid.views.MapView
import osm.OsmMarker

class OsmMarkerAnimatorListener(
    private val marker: OsmMarker,
    private val owner: OsmMapFragment
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val t = animation.animatedValue as Float
        marker.updateAnimationProgress(t)
        owner.view?.findViewById<MapView>(R.id.osmMapView)?.invalidate()
    }
}

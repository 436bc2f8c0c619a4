/*
 * Waits for the first layout pass of the OSM map view, then unregisters itself, records the view's
 * measured size on the owning fragment, applies the zoom limits and signals the owner's layout
 * callback.
 */
package app.map.fragment

import android.view.ViewTreeObserver
import by.bertel.taxi2266.client.R
import config.MapViewLimits
import org.osmdroid.views.MapView

class OsmLayoutListener(
    private val owner: OsmMapFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        // Does nothing until the fragment's view holds the map.
        owner.view?.findViewById<MapView>(R.id.osmMapView)?.also { mapView ->

            // the layout process is done, we can now obtain correct dimensions
            mapView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            owner.mapHeight = mapView.height
            owner.mapWidth = mapView.width

            mapView.setMinZoomLevel(MapViewLimits.lower)
            mapView.setMaxZoomLevel(MapViewLimits.upper)

            owner.layoutCallback.onLayoutReady()
        }
    }
}

/*
 * GoogleMap asks getInfoWindow first and then getInfoContents. Answering null from both lets the
 * map's default frame and default contents show.
 */
package listener

import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window adapter of the Google map: null keeps the map's own window for every marker.
 */
class MapListener(private val map: GoogleMap) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? = null
}

package listener

import android.view.View

/**
 * Info window adapter of the Google map: null keeps the map's own window for every marker.
 */
class MapListener(private val map: p1.c_2) : p1.c_2.InfoWindowAdapter {
    override fun getInfoWindow(marker: r1.h_2): View? = null

    override fun getInfoContents(marker: r1.h_2): View? = null
}

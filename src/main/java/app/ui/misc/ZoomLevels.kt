/*
 * Gives the OSM tile source its top zoom level from MapConstants.MAX_ZOOM_LEVEL_OSM.
 */
package app.ui.misc

import config.MapConstants

/**
 * Zoom range that OSM tile servers answer.
 */
object ZoomLevels {
    fun maxZoom() = MapConstants.MAX_ZOOM_LEVEL_OSM
}

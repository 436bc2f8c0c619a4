/*
 * Bounds as doubles: the lower one is 3.0, and the upper one is 19.0, converted from
 * MapConstants.MAX_ZOOM_LEVEL_OSM.
 */
package config

/**
 * Zoom range of the OSM map.
 */
object MapViewLimits {
    val lower = 3.0
    val upper = MapConstants.MAX_ZOOM_LEVEL_OSM.toDouble()
}

/*
 * Zoom constants: both defaults are 16, inside the OSM maximum of 19.
 */
package config

object MapConstants {
    const val DEFAULT_ZOOM_LEVEL = 16
    const val DEFAULT_ZOOM_LEVEL_OSM = 16
    const val MAX_ZOOM_LEVEL_OSM = 19
}

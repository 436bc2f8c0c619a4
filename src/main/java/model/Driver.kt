package model

/**
 * A car on the map: bearing is in degrees clockwise from north.
 */
data class Driver(val id: Long, val position: GeoPoint, val bearing: Double)

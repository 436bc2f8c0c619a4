package model

/**
 * The visible map region that tariffs are asked for: its north-east and south-west corners.
 */
data class TariffRequest(
    val northeastLatitude: Double,
    val northeastLongitude: Double,
    val southwestLatitude: Double,
    val southwestLongitude: Double
)

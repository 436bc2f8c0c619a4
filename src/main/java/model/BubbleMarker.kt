package model

/**
 * A text bubble shown above a pickup point.
 */
data class BubbleMarker(val pickupPoint: PickupPoint, val text: String)

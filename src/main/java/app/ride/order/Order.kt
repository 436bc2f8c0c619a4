package app.ride.order

/**
 * An order as MapView shows it; MapViewState only hands it on.
 */
class Order

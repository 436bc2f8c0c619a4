/*
 * Empty classes that MapView passes around; two instances are equal only when they are the same
 * object.
 */
package app.ride.model

/*
 * The items MapView (app.ride.map) takes. MapViewState only hands them on, so they carry no
 * members yet; the map fragments draw the model.* types of the same names.
 */

class BubbleMarker

class CarInfo

class Driver

class GeoPoint

class Marker

class OrderInfo

class PickupPoint

class PriceInfo

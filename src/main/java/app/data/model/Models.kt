/*
 * Gives data-layer code local names for the shared GeoPoint and Order types.
 */
package app.data.model

typealias GeoPoint = model.GeoPoint

typealias Order = i5.Order

/*
 * Lets code in package a5 use model.GeoPoint under a short name.
 */
package a5

typealias GeoPoint = model.GeoPoint

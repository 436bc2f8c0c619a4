/*
 * Makes model.LocationInfo usable from geo under the same name.
 */
package geo

typealias LocationInfo = model.LocationInfo

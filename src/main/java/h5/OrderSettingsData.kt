/*
 * Makes app.local.model.OrderSettingsData usable from this package under the same name.
 */
package h5

typealias OrderSettingsData = app.local.model.OrderSettingsData

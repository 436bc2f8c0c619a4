/*
 * Aliases app.datasource.GeneralDataSource, so this name and data.GeneralDataSource are one type.
 */
package datasource

typealias GeneralDataSource = app.datasource.GeneralDataSource

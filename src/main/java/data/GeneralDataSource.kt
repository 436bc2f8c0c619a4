/*
 * Aliases app.datasource.GeneralDataSource so that the name also resolves from this package.
 */
package data

typealias GeneralDataSource = app.datasource.GeneralDataSource

/*
 * Makes the g5 tariff-change request available under the requests package.
 */
package requests

typealias TariffChangeRequest = g5.TariffChangeRequest

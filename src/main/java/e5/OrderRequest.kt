/*
 * Aliases order.OrderRequest under this package; no new type is made.
 */
package e5

typealias OrderRequest = order.OrderRequest

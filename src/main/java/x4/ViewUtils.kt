/*
 * Exposes util.ViewUtils to x4 code under the same name.
 */
package x4

typealias ViewUtils = util.ViewUtils

/*
 * Lets package adapters refer to a7.OptionsAdapter under the same name.
 */
package adapters

typealias OptionsAdapter = a7.OptionsAdapter

/*
 * Makes base.BaseFragment usable from the fragments package under the same name.
 */
package fragments

typealias BaseFragment = base.BaseFragment

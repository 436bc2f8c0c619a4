/*
 * Makes base.BaseFragment usable from k5 under the same name.
 */
package k5

typealias BaseFragment = base.BaseFragment

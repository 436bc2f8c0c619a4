/*
 * Lets app.ui code refer to base.BaseFragment under this package's name; it is the same class.
 */
package app.ui.base

typealias BaseFragment = base.BaseFragment

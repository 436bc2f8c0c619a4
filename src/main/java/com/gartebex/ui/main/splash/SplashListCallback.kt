/*
 * Passes a loaded list, of any element type, unchanged to the presenter's onListLoaded.
 */
package com.gartebex.ui.main.splash

internal class SplashListCallback(
    private val presenter: SplashPresenter
) : (List<*>) -> Unit {

    override fun invoke(list: List<*>) {
        presenter.onListLoaded(list)
    }
}

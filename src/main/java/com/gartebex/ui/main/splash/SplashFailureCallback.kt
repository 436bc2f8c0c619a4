/*
 * Failure callback that passes the throwable to the presenter's onLoadFailed, together with the
 * forceReload flag fixed at construction.
 */
package com.gartebex.ui.main.splash

internal class SplashFailureCallback(
    private val presenter: SplashPresenter,
    private val forceReload: Boolean
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.onLoadFailed(forceReload, throwable)
    }
}

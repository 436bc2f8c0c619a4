/*
 * Error callback that sends any throwable it receives to the presenter's onError.
 */
package com.gartebex.ui.main.splash

internal class SplashThrowableCallback(
    private val presenter: SplashPresenter
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.onError(throwable)
    }
}

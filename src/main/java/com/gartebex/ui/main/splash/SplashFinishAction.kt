/*
 * Action with no arguments that calls onFinish on the given presenter when invoked.
 */
package com.gartebex.ui.main.splash

internal class SplashFinishAction(
    private val presenter: SplashPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.onFinish()
    }
}

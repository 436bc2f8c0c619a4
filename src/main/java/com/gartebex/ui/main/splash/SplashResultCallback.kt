/*
 * Result callback that hands a loaded LoyaltyProgram to the presenter's onResultLoaded, along with
 * the forceReload flag captured when the callback was created.
 */
package com.gartebex.ui.main.splash

import i5.LoyaltyProgram

internal class SplashResultCallback(
    private val presenter: SplashPresenter,
    private val forceReload: Boolean
) : (LoyaltyProgram) -> Unit {

    override fun invoke(loyaltyProgram: LoyaltyProgram) {
        presenter.onResultLoaded(forceReload, loyaltyProgram)
    }
}

/*
 * exit returns to the previous screen; no registration data passes through this presenter.
 */
package com.gartebex.ui.main.bonuses.registration

import com.github.terrakok.cicerone.Router

/** Registering leaves the registration screen. */
class BonusesRegistrationPresenter(private val router: Router) {
    fun onRegisterClicked() = router.exit()
}

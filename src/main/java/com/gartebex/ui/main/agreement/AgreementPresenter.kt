/*
 * exit leaves this screen for the previous one; nothing about agreeing is stored here.
 */
package com.gartebex.ui.main.agreement

import com.github.terrakok.cicerone.Router

/** Agreeing leaves the agreement. */
class AgreementPresenter(private val router: Router) {
    fun onAgreeClicked() = router.exit()
}

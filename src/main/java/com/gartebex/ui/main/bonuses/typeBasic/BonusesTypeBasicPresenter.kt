/*
 * exit on the shared router returns to the screen before this one.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import com.github.terrakok.cicerone.Router

/** Its button leaves the screen. */
class BonusesTypeBasicPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

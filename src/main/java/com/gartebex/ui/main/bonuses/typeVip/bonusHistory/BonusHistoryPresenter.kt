/*
 * exit on the shared router returns to the screen that opened the history.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import com.github.terrakok.cicerone.Router

/** Back leaves the history. */
class BonusHistoryPresenter(private val router: Router) {
    fun onBackClicked() = router.exit()
}

/*
 * Holds only the router; onButtonClicked exits back to the previous screen.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import com.github.terrakok.cicerone.Router

/** Its button leaves the top-up choice. */
class ReplenishmentSelectionPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

package com.gartebex.ui.main.paymentMethods.replenishment.selection

import ru.terrakok.cicerone.Router

/** Its button leaves the top-up choice. */
class ReplenishmentSelectionPresenter(private val router: Router) {
    fun onButtonClicked() = router.d()
}

/*
 * Leaves the departure map screen through the Cicerone router when its button is clicked.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import com.github.terrakok.cicerone.Router

/** Its button leaves the screen. */
class DepartureMapPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

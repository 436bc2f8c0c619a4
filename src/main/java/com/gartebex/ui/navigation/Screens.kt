/*
 * Maps a screen key string back to a screen. For example, "destinationAddressesFragment" gives
 * DestinationAddressesScreen, while "splashFragment" falls through to OrderCreationScreen.
 */
package com.gartebex.ui.navigation

import ru.terrakok.cicerone.android.support.SupportAppScreen

object Screens {
    /** The screen that a screen key names; an unknown key gives the order creation screen. */
    fun createFrom(screenKey: String): SupportAppScreen = when (screenKey) {
        "oneScreenOrderCreationFragment" -> OneScreenOrderCreation()
        "destinationAddressesFragment" -> DestinationAddressesScreen()
        else -> OrderCreationScreen()
    }
}

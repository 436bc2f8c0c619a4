/*
 * Opens OrderCreationMapFragment without arguments; Screens.createFrom falls back to this screen
 * for unknown keys.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderCreationScreen : SupportAppScreen() {
    override fun getFragment(): Fragment = OrderCreationMapFragment()
}

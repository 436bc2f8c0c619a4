/*
 * Opens OneScreenOrderCreationFragment without arguments; Screens.createFrom also yields this
 * screen for its key.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OneScreenOrderCreation : SupportAppScreen() {
    override fun getFragment(): Fragment = OneScreenOrderCreationFragment()
}

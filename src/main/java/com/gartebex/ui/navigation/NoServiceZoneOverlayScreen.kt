/*
 * Cicerone screen that returns a new NoServiceZoneOverlayFragment with no arguments on every
 * getFragment call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import overlay.NoServiceZoneOverlayFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class NoServiceZoneOverlayScreen: SupportAppScreen() {

    override fun getFragment(): Fragment {
        return NoServiceZoneOverlayFragment()
    }
}

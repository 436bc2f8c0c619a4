/*
 * Opens SplashFragment without arguments, a new one on each request.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.splash.SplashFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SplashScreen : SupportAppScreen() {
    override fun getFragment(): Fragment = SplashFragment()
}

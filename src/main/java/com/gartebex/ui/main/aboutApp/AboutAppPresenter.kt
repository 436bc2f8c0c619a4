/*
 * exit on the router returns to the screen before this one.
 */
package com.gartebex.ui.main.aboutApp

import com.github.terrakok.cicerone.Router

/** Its button leaves the screen. */
class AboutAppPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

/*
 * Holds only the router; its button exits to the previous screen.
 */
package com.gartebex.ui.main.rating

import com.github.terrakok.cicerone.Router

/** Its button leaves the screen. */
class RatingPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

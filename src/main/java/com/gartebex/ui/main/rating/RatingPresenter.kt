package com.gartebex.ui.main.rating

import ru.terrakok.cicerone.Router

/** Its button leaves the screen. */
class RatingPresenter(private val router: Router) {
    fun onButtonClicked() = router.d()
}

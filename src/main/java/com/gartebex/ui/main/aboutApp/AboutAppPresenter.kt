package com.gartebex.ui.main.aboutApp

import ru.terrakok.cicerone.Router

/** Its button leaves the screen. */
class AboutAppPresenter(private val router: Router) {
    fun onButtonClicked() = router.d()
}

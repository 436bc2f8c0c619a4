package com.gartebex.ui.main.agreement

import ru.terrakok.cicerone.Router

/** Agreeing leaves the agreement. */
class AgreementPresenter(private val router: Router) {
    fun onAgreeClicked() = router.d()
}

package com.gartebex.ui.main.orderProcessing

import ru.terrakok.cicerone.Router

/** Its button leaves the order screen. */
class OrderProcessingPresenter(private val router: Router) {
    fun onButtonClicked() = router.d()
}

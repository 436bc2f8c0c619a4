/*
 * Each button click makes the router exit, returning to the previous screen.
 */
package com.gartebex.ui.main.orderProcessing

import com.github.terrakok.cicerone.Router

/** Its button leaves the order screen. */
class OrderProcessingPresenter(private val router: Router) {
    fun onButtonClicked() = router.exit()
}

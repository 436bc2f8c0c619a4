package com.gartebex.ui.main

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusPaymentScreen
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import main.MainView
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

/**
 * MainActivity's presenter: routes notifications to their screens, calls the dispatcher and
 * runs location updates while the activity is started.
 */
@InjectViewState
class MainPresenter(
    private val router: Router,
) : BasePresenter<MainView>() {

    fun showMainScreen() = router.c(OrderCreationScreen())

    fun openOrder(orderId: Long) = router.f(OrderProcessingScreen(orderId))

    fun openCompletedOrder(orderId: Long) = router.f(OrderCompletionScreen(orderId))

    fun openOrderBonus(orderId: Long) = router.f(BonusPaymentScreen())
}

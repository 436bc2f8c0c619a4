/*
 * Navigation goes through the shared Cicerone router, and the work is done through
 * GeneralDataSource. A chat join request is held in chatJoinRequest from the moment it arrives,
 * and it stays there after the banner is clicked. onActivityCreated and onActivityFinished set the
 * data source's active flag on and off, so the activity calls them as a pair.
 */
package com.gartebex.ui.main

import app.datasource.GeneralDataSource
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusPaymentScreen
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.SplashScreen
import main.MainView
import moxy.InjectViewState
import com.github.terrakok.cicerone.Router

/**
 * MainActivity's presenter: routes notifications to their screens, shows the splash at start, calls
 * the dispatcher, shows the chat banner for a chat join request and runs location updates while
 * the activity is started.
 */
@InjectViewState
class MainPresenter(
    private val router: Router,
    private val dataSource: GeneralDataSource,
) : BasePresenter<MainView>() {

    /** The order whose chat a join request asked for, with the location it came from. */
    var chatJoinRequest: Pair<Long, String?>? = null
        private set

    /**
     * newRootScreen clears the back stack, so no earlier screen remains behind order creation.
     */
    fun showMainScreen() = router.newRootScreen(OrderCreationScreen())

    fun openChat(orderId: Long) {
        // The banner is hidden first, also when the chat is opened without using it.
        viewState.hideChatMessage()
        router.navigateTo(ChatScreen(orderId))
    }

    fun openOrder(orderId: Long) = router.navigateTo(OrderProcessingScreen(orderId))

    fun openCompletedOrder(orderId: Long) = router.navigateTo(OrderCompletionScreen(orderId))

    fun openOrderBonus(orderId: Long) = router.navigateTo(BonusPaymentScreen())

    fun onChatJoinRequest(orderId: Long, location: String?) {
        chatJoinRequest = orderId to location
        viewState.showChatMessage()
    }

    fun onChatMessageClick() {
        // Does nothing until a request has arrived. The request is kept, so a second click opens
        // the same chat again.
        chatJoinRequest?.let { openChat(it.first) }
    }

    fun onCallDispatcherClick() = viewState.showCallDispatcherDialog()

    fun callDispatcher() = subscribe(
        dataSource.callDispatcher().toSingleDefault(Unit),
        { viewState.showCallDispatcherSuccess() },
        { viewState.showCallDispatcherError() }
    )

    fun isLocationEnabled() = dataSource.isLocationEnabled()

    /**
     * Start and stop are left to the caller; this presenter does not pair them itself.
     */
    fun startLocationUpdates() = dataSource.startLocationUpdates()

    fun stopLocationUpdates() = dataSource.stopLocationUpdates()

    /** Marks the app active and shows the splash while it loads. */
    fun onActivityCreated() {
        dataSource.setActive(true)
        // navigateTo puts the splash on top of the current stack rather than replacing it.
        router.navigateTo(SplashScreen())
    }

    fun onActivityFinished() = dataSource.setActive(false)
}

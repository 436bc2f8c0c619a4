/*
 * Opens OrderCompletionFragment with the order id as a Long under "orderId", building a new
 * fragment each time.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderCompletionScreen(private val orderId: Long) : SupportAppScreen() {
    override fun getFragment(): Fragment = OrderCompletionFragment().apply {
        arguments = Bundle().apply { putLong("orderId", orderId) }
    }
}

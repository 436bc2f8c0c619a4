/*
 * Opens OrderProcessingFragment and passes a non-null order id as a Long under "orderId". For
 * example, 42 gives a Bundle holding 42, while null gives no Bundle.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** A null orderId leaves the fragment's arguments null. */
class OrderProcessingScreen(private val orderId: Long?) : SupportAppScreen() {
    override fun getFragment(): Fragment = OrderProcessingFragment().apply {
        orderId?.let { arguments = Bundle().apply { putLong("orderId", it) } }
    }
}

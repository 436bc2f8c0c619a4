/*
 * Cicerone screen that creates an OrderProlongationFragment and passes the optional OrderInfo as a
 * Parcelable under "orderProlongationData".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import models.OrderInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderProlongationScreen(private val orderInfo: OrderInfo? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args = orderInfo?.let { Bundle().apply { putParcelable("orderProlongationData", it) } }
        return OrderProlongationFragment().apply {
            // A null OrderInfo leaves arguments unset instead of attaching an empty Bundle.
            if (args != null) arguments = args
        }
    }
}

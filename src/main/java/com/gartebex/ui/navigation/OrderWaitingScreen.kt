/*
 * Cicerone screen that creates an OrderWaitingFragment and passes the optional CarInfoWithOrderId
 * under "carInfo".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import models.CarInfoWithOrderId
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderWaitingScreen(private val carInfoWithOrderId: CarInfoWithOrderId? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        return OrderWaitingFragment().apply {
            // Unlike the other optional screens, this one always sets arguments. With a null
            // constructor value, the Bundle holds null under "carInfo".
            arguments = Bundle().apply { putParcelable("carInfo", carInfoWithOrderId) }
        }
    }
}

/*
 * Cicerone screen that creates a ReplenishmentFragment and passes the optional ReplenishmentMethod
 * as a Parcelable under "replenishmentMethod".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import payment.PaymentMethods
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentScreen(private val replenishmentMethod: PaymentMethods.ReplenishmentMethod? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args = replenishmentMethod?.let { Bundle().apply { putParcelable("replenishmentMethod", it) } }
        // A null method leaves arguments unset instead of attaching an empty Bundle.
        return ReplenishmentFragment().apply { if (args != null) arguments = args }
    }
}

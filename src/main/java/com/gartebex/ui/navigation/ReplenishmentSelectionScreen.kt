/*
 * Cicerone screen that creates a ReplenishmentSelectionFragment and passes the optional
 * ReplenishmentMethod under "replenishmentMethod", the same key ReplenishmentScreen uses.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import payment.PaymentMethods
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentSelectionScreen(private val replenishmentMethod: PaymentMethods.ReplenishmentMethod? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args = replenishmentMethod?.let { Bundle().apply { putParcelable("replenishmentMethod", it) } }
        return ReplenishmentSelectionFragment().apply {
            // A null method leaves arguments unset instead of attaching an empty Bundle.
            if (args != null) arguments = args
        }
    }
}

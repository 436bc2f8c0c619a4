/*
 * Cicerone screen that returns a new BonusPaymentFragment with no arguments on every getFragment
 * call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.android.support.SupportAppScreen
import bonus.BonusPaymentFragment

class BonusPaymentScreen: SupportAppScreen() {

    override fun getFragment(): Fragment {
       return BonusPaymentFragment()
    }
}

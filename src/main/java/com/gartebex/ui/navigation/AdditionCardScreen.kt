/*
 * Cicerone screen that creates an AdditionCardFragment and passes the optional CardAdditionRef as
 * a Parcelable under the key "cardAdditionRef".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import models.CardAdditionRef
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AdditionCardScreen(private val cardAdditionRef: CardAdditionRef? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args: Bundle? = cardAdditionRef
            ?.let {
                Bundle().apply { putParcelable("cardAdditionRef", it) }
            }
        // When the ref is null, arguments are never assigned, so the fragment must cope with
        // having no arguments at all.
        return AdditionCardFragment().apply { if (args != null) arguments = args }
    }
}

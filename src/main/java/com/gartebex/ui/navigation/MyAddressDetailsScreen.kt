/*
 * Cicerone screen that creates a MyAddressDetailsFragment and passes the optional Tariff as a
 * Parcelable under "myAddress".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import models.Tariff
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MyAddressDetailsScreen(private val myAddress: Tariff? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        val data = myAddress
                ?.let {
                    Bundle().apply { putParcelable("myAddress", it) }
                }
        // With no Tariff, arguments stay unset.
        return MyAddressDetailsFragment().apply { if (data != null) arguments = data }
    }
}

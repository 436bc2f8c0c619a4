/*
 * Cicerone screen that creates an EditOrderOptionsFragment and passes the optional
 * OptionsWithOrderId as a Parcelable under "dataToChangeOptions".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import models.OptionsWithOrderId
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderOptionsScreen(private val optionsWithOrderId: OptionsWithOrderId? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args = optionsWithOrderId?.let { Bundle().apply { putParcelable("dataToChangeOptions", it) } }
        return EditOrderOptionsFragment().apply {
            // A null constructor value leaves arguments unset instead of attaching an empty
            // Bundle.
            if (args != null) arguments = args
        }
    }
}

/*
 * Cicerone screen that creates a HistoryDetailsFragment and passes the required ShortOrderInfo as
 * a Parcelable under "shortOrderInfo".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import models.ShortOrderInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HistoryDetailsScreen(private val shortOrderInfo: ShortOrderInfo):
    SupportAppScreen() {

    override fun getFragment(): Fragment {
        return HistoryDetailsFragment().apply {
            // The parameter is non-null, so arguments are set on every call.
            arguments = Bundle().apply { putParcelable("shortOrderInfo", shortOrderInfo) }
        }
    }
}

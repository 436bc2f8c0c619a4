/*
 * Cicerone screen that creates a HitchhikingCreateTicketFragment and passes the required
 * HitchhikeFilterField as a Parcelable under "dataForCreateTickets".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment
import models.HitchhikeFilterField
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HitchhikingCreateTicketScreen(private val hitchhikeFilterFieldForCreateTicket: HitchhikeFilterField):
    SupportAppScreen() {

    override fun getFragment(): Fragment {
        // The parameter is non-null, so the fragment always receives this Bundle.
        val data = Bundle().apply { putParcelable("dataForCreateTickets", hitchhikeFilterFieldForCreateTicket) }
        return HitchhikingCreateTicketFragment().apply {
            arguments = data
        }
    }
}

/*
 * Cicerone screen that creates a HitchhikingEditTicketFragment and passes the required TicketModel
 * as a Parcelable under "dataForEditTickets".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment
import models.TicketModel
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HitchhikingEditTicketScreen(private val ticketModel: TicketModel):
    SupportAppScreen() {

    override fun getFragment(): Fragment {
        // The parameter is non-null, so the fragment always receives this Bundle.
        val data = Bundle().apply { putParcelable("dataForEditTickets", ticketModel) }
        return HitchhikingEditTicketFragment().apply {
            arguments = data
        }
    }
}

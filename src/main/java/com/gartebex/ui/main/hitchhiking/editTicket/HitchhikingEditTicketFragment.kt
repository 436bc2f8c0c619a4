package com.gartebex.ui.main.hitchhiking.editTicket

import androidx.fragment.app.Fragment
import com.gartebex.App

/**
 * The edit-ticket screen, as far as the app reaches it: it gets its ticket under
 * "dataForEditTickets" and finishFlow leaves it.
 */
class HitchhikingEditTicketFragment : Fragment() {

    fun callback() = this

    fun finishFlow() = (requireActivity().application as App).router.d()
}

/*
 * Shows the edit-ticket layout and wires its two buttons. Back goes to a FragmentClickListener
 * with the order-creation action, and submit goes to a ViewClickHandler built with the fragment.
 * finishFlow leaves through BaseFragment.leave.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import app.ui.clicks.ViewClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/**
 * The edit-ticket screen, as far as the app reaches it: it gets its ticket under
 * "dataForEditTickets"; its back button (finishFlow) and its save button leave it.
 */
class HitchhikingEditTicketFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_hitchhiking_edit_ticket

    /**
     * Built from the app's router on first access, which needs the fragment attached to an
     * activity.
     */
    val presenter by lazy { HitchhikingEditTicketPresenter((requireActivity().application as App).router) }

    fun callback() = this

    fun finishFlow() = leave()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.hitchhikingEditTicketBackButton)
            .setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_HITCHHIKE_ORDER_CREATION))
        view.findViewById<View>(R.id.hitchhikingEditTicketSubmitButton).setOnClickListener(ViewClickHandler(this, 4))
    }
}

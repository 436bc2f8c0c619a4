/*
 * Shows fragment_placeholder and routes any tap on its root view to FragmentClickListener.
 * handleClick is a companion function that calls leave on the screen it is given.
 */
package hitchhiking

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The details of a new hitchhiking ticket; a click leaves them. */
class HitchhikeDetailsScreen : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole root view is the target, tagged with the ticket-details action constant.
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_HITCHHIKE_CREATE_TICKET_DETAILS))
    }

    companion object {
        fun handleClick(screen: HitchhikeDetailsScreen) = screen.leave()
    }
}

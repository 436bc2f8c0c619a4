/*
 * Wires two listeners after the base view setup: the cargo row goes to ClickHandler with this
 * screen and 4, and the root view goes to FragmentClickListener with the tags action. The
 * companion handleClick calls leave on the screen it is given.
 */
package o6

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The tags of a hitchhiking ticket: a click on the cargo row flips its switch, a click elsewhere leaves them. */
class HitchhikeTagsScreen : BaseFragment() {
    override val layoutId = R.layout.fragment_hitchhike_tags

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fragment_hitchhike_tags must contain fragmentHitchhikeTagsCargoView, because the lookup
        // result is used without a null check.
        view.findViewById<View>(R.id.fragmentHitchhikeTagsCargoView).setOnClickListener(ClickHandler(this, 4))
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_HITCHHIKE_CREATE_TICKET_TAGS))
    }

    companion object {
        fun handleClick(screen: HitchhikeTagsScreen) = screen.leave()
    }
}

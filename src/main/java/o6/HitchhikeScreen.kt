/*
 * A placeholder fragment whose root view is clickable. The companion handleClick calls leave on
 * the screen it is given.
 */
package o6

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The hitchhiking screen; its button leaves it. */
class HitchhikeScreen : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Root view taps go to ClickHandler with this screen and 3. The tags screen passes 4 to
        // the same handler.
        view.setOnClickListener(ClickHandler(this, 3))
    }

    companion object {
        fun handleClick(screen: HitchhikeScreen, view: View) = screen.leave()
    }
}

/*
 * Shows a placeholder layout whose whole view takes clicks through ClickHandler; the companion's
 * handleClick makes the given screen leave.
 */
package q6

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Holds the hitchhiking filter model; its button leaves it. */
class ViewModelHolder : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ClickHandler(this, 5))
    }

    companion object {
        /**
         * Static entry point that takes the screen as a parameter instead of using an instance.
         */
        fun handleClick(screen: ViewModelHolder) = screen.leave()
    }
}

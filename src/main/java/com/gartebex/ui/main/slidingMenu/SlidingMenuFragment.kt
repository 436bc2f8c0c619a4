/*
 * Inflates the sliding menu layout and wires two rows. The call-dispatcher row calls
 * MainActivity's presenter directly, and the support row goes through FragmentClickListener with
 * the sliding menu action.
 */
package com.gartebex.ui.main.slidingMenu

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.ui.main.MainActivity

/** The sliding menu in MainActivity's drawer: call the dispatcher, or open the support chat. */
class SlidingMenuFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_sliding_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is cast only when the row is tapped, so a host other than MainActivity
        // fails at the tap and not at creation.
        view.findViewById<View>(R.id.slidingMenuCallDispatcherTextView).setOnClickListener {
            (requireActivity() as MainActivity).presenter.onCallDispatcherClick()
        }
        view.findViewById<View>(R.id.slidingMenuSupportTextView)
            .setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_SLIDING_MENU))
    }
}

/*
 * Shows the order history with the placeholder layout. A root-view click goes to a
 * FragmentClickListener with the history action, callback hands out the fragment itself and
 * finishFlow calls BaseFragment.leave.
 */
package com.gartebex.ui.main.history

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The order history; finishFlow leaves it. */
class HistoryFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    fun callback() = this

    fun finishFlow() = leave()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_HISTORY))
    }
}

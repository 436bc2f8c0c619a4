package com.gartebex.ui.main.slidingMenu

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The sliding menu; its support item opens the support chat. */
class SlidingMenuFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_SLIDING_MENU))
    }
}

/*
 * Picks the order time. Clicks on the root view go to FragmentClickListener with kind 18, and the
 * presenter on the App's router exits the screen.
 */
package com.gartebex.ui.main.timePicker

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** Picks the order time. */
class TimePickerFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /**
     * Lazily built, so it needs an attached activity on first use.
     */
    val presenter by lazy { TimePickerPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kinds 0-17 name the other screens; any other reaches the time picker.
        view.setOnClickListener(FragmentClickListener(this, 18))
    }
}

/*
 * Uses the placeholder layout. A click on its root view goes to ClickHandler with code 0, and
 * presenter is made from the App's router on first read.
 */
package com.gartebex.ui.main.aboutApp

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** About the app. */
class AboutAppFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    val presenter by lazy { AboutAppPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ClickHandler(this, 0))
    }
}

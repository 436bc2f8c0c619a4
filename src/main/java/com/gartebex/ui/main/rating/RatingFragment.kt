/*
 * Rates a finished ride. Clicks on the root view go to a ClickHandler that is given this fragment
 * and 9, and the presenter uses the App's router.
 */
package com.gartebex.ui.main.rating

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** Rates the finished ride. */
class RatingFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /**
     * Built lazily on first use, once the activity is available.
     */
    val presenter by lazy { RatingPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ClickHandler(this, 9))
    }
}

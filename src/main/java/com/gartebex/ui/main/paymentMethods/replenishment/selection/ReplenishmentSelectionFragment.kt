/*
 * Chooses a top-up method. Clicks on the root view go to a ClickHandler that is given this
 * fragment and 8, and the presenter, built on the App's router, leaves the screen.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** Chooses how to top up; the method comes under "replenishmentMethod" in the arguments. */
class ReplenishmentSelectionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /**
     * Built on first use; requireActivity throws if that first use comes while the fragment is
     * detached.
     */
    val presenter by lazy { ReplenishmentSelectionPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ClickHandler(this, 8))
    }
}

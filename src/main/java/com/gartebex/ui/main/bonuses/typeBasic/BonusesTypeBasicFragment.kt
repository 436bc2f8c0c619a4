/*
 * Uses the placeholder layout. A click on its root view goes to ClickHandler with code 1, and
 * presenter is built lazily from the App's shared router.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** The basic bonus program. */
class BonusesTypeBasicFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    val presenter by lazy { BonusesTypeBasicPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ClickHandler(this, 1))
    }
}

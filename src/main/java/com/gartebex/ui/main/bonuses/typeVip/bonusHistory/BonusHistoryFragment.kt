/*
 * Uses the placeholder layout. A click on its root view goes to ViewClickHandler with code 2, and
 * presenter takes the App's router when first read, which needs an attached activity.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import android.os.Bundle
import android.view.View
import app.ui.clicks.ViewClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** The VIP bonus history. */
class BonusHistoryFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    val presenter by lazy { BonusHistoryPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ViewClickHandler(this, 2))
    }
}

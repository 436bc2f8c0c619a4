/*
 * Uses the placeholder layout. A click on its root view goes to ViewClickHandler with code 0, and
 * presenter is built lazily from the App's router, which needs the fragment attached.
 */
package com.gartebex.ui.main.agreement

import android.os.Bundle
import android.view.View
import app.ui.clicks.ViewClickHandler
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** The user agreement. */
class AgreementFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    val presenter by lazy { AgreementPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(ViewClickHandler(this, 0))
    }
}

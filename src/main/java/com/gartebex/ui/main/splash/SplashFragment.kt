package com.gartebex.ui.main.splash

import android.os.Bundle
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** Shown while the splash loads; its presenter leaves it through the router when done. */
class SplashFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = requireActivity().application as App
        SplashPresenter(app.loyaltyUseCase, app.router).load(savedInstanceState != null)
    }
}

/*
 * Starts the startup loads each time the fragment is created. It subscribes to the selected
 * payment info, logging errors through Timber, and builds a SplashPresenter that loads the loyalty
 * data.
 */
package com.gartebex.ui.main.splash

import android.os.Bundle
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App
import timber.log.Timber

/** Shown while the app loads its service and loyalty data; its presenter leaves it through the router. */
class SplashFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = requireActivity().application as App
        // The service (its tariffs, map provider and payment) is loaded behind the splash too.
        app.paymentRepository.observeSelectedPayInfo().subscribe({ }, Timber::d)
        // The presenter is stored nowhere; forceReload is true when the fragment is recreated from
        // saved state.
        SplashPresenter(app.loyaltyUseCase, app.router).load(savedInstanceState != null)
    }
}

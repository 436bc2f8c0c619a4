/*
 * A click anywhere on the overlay's root view is handed to FragmentClickListener together with the
 * overlay action.
 */
package com.gartebex.ui.common.serviceNotSupported

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import com.gartebex.App

/** An overlay telling that the service is not offered here; a click on it goes back. */
abstract class BaseServiceNotSupportedOverlayFragment : BaseFragment() {

    /**
     * The presenter is built on first read from the App's shared router, so that first read needs
     * the fragment attached to its activity.
     */
    val presenter by lazy { ServiceNotSupportedOverlayPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_OVERLAY_SERVICE_NOT_SUPPORTED))
    }
}

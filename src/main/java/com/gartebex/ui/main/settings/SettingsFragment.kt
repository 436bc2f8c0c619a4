/*
 * Shows the settings. Clicks on the root view go to FragmentClickListener with the settings
 * action, and other code reaches the presenter through presenter().
 */
package com.gartebex.ui.main.settings

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** The app settings. */
class SettingsFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    private val presenter by lazy { SettingsPresenter((requireActivity().application as App).router) }

    /**
     * Exposes the private lazy presenter; the first call builds it and needs an attached activity.
     */
    fun presenter() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_SETTINGS))
    }
}

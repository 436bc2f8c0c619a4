package com.gartebex.ui.main.oneScreenOrderCreation

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The order composed on one screen. */
class OneScreenOrderCreationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

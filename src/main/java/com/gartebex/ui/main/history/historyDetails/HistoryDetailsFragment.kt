package com.gartebex.ui.main.history.historyDetails

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** A finished order; its ShortOrderInfo comes under "shortOrderInfo" in the arguments. */
class HistoryDetailsFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

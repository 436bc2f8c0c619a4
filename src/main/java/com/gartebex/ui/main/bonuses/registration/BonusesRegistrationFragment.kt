package com.gartebex.ui.main.bonuses.registration

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Bonus card registration; MainActivity starts the QR scanner from it. */
class BonusesRegistrationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}

package com.gartebex.ui.main.profileScreen

import android.content.Intent
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The user's profile; permission request 5 is its avatar picker's. */
class ProfileFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /** The permission answer arrived: pick the avatar image. */
    fun onPermissionsResult() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 5)
    }
}

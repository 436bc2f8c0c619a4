/*
 * Shows the profile. Clicks on the root view go to FragmentClickListener with the notifications
 * action, and the companion's handleClick passes a click on to the fragment's leave.
 */
package com.gartebex.ui.main.profileScreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R

/** The user's profile; permission request 5 is its avatar picker's. */
class ProfileFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_PROFILE_NOTIFICATIONS))
    }

    /** The permission answer arrived: pick the avatar image. */
    fun onPermissionsResult() {
        // Opens the system content picker for any image type under request code 5, so the chosen
        // image comes back to this fragment's activity result with that code.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 5)
    }

    companion object {
        /** The notifications item of the profile: leaves the profile. */
        fun handleClick(screen: ProfileFragment) = screen.leave()
    }
}

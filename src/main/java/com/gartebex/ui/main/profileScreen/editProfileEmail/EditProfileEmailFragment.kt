/*
 * Edits the profile e-mail. Clicks on the root view go to FragmentClickListener with the
 * change-email action, and a lazily built presenter leaves through the App's router.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import android.os.Bundle
import android.view.View
import app.ui.chat.FragmentClickListener
import base.BaseFragment
import by.bertel.taxi2266.client.R
import com.gartebex.App

/** Changes the profile e-mail. */
class EditProfileEmailFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder

    /**
     * Created on first access, which must come while the fragment is attached to an activity.
     */
    val presenter by lazy { EditProfileEmailPresenter((requireActivity().application as App).router) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(FragmentClickListener(this, FragmentClickListener.ACTION_PROFILE_CHANGE_EMAIL))
    }
}

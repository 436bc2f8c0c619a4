/*
 * Holds only the App's router; onBackClick exits to whatever screen precedes this one.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import com.github.terrakok.cicerone.Router

/** Back leaves the e-mail screen. */
class EditProfileEmailPresenter(private val router: Router) {
    fun onBackClick() = router.exit()
}

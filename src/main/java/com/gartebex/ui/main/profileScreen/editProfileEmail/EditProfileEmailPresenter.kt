package com.gartebex.ui.main.profileScreen.editProfileEmail

import ru.terrakok.cicerone.Router

/** Back leaves the e-mail screen. */
class EditProfileEmailPresenter(private val router: Router) {
    fun onBackClick() = router.d()
}

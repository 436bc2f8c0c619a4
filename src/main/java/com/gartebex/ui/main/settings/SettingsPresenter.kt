package com.gartebex.ui.main.settings

import ru.terrakok.cicerone.Router

/** Applying the settings closes their screen. */
class SettingsPresenter(private val router: Router) {
    fun applyChanges() = router.d()
}

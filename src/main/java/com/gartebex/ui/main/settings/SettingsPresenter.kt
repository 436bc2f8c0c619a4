/*
 * applyChanges saves nothing itself; it only makes the router exit.
 */
package com.gartebex.ui.main.settings

import com.github.terrakok.cicerone.Router

/** Applying the settings closes their screen. */
class SettingsPresenter(private val router: Router) {
    fun applyChanges() = router.exit()
}

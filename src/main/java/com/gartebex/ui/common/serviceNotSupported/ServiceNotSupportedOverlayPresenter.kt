/*
 * exit on the shared router returns to the screen that was open before the overlay.
 */
package com.gartebex.ui.common.serviceNotSupported

import com.github.terrakok.cicerone.Router

/** Back leaves the overlay. */
class ServiceNotSupportedOverlayPresenter(private val router: Router) {
    fun onBackClick() = router.exit()
}

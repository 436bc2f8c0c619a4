package com.gartebex.ui.common.serviceNotSupported

import ru.terrakok.cicerone.Router

/** Back leaves the overlay. */
class ServiceNotSupportedOverlayPresenter(private val router: Router) {
    fun onBackClick() = router.d()
}

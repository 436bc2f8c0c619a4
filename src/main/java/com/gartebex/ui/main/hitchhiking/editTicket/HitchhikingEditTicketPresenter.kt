/*
 * Closes the edit-ticket screen through the Cicerone router when saving is clicked.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import com.github.terrakok.cicerone.Router

/** Saving the edited ticket leaves its screen. */
class HitchhikingEditTicketPresenter(private val router: Router) {
    fun onEditTicketClicked() = router.exit()
}

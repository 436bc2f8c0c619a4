/*
 * Forwards a chosen origin address to the fragment's presenter and then dismisses the address
 * dialog.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import dialogs.AddressSelectDialog
import models.HitchhikeAddress

internal class OriginAddressSelectHandler(
    private val fragment: HitchhikingCreateTicketFragment,
    private val dialog: AddressSelectDialog
) : (HitchhikeAddress) -> Unit {
    override fun invoke(hitchhikeAddress: HitchhikeAddress) {
        fragment.presenter.setOriginAddress(hitchhikeAddress)
        // The dialog closes only after the presenter has stored the address and updated the view.
        dialog.dismiss()
    }
}

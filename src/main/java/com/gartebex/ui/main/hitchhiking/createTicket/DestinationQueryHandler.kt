/*
 * Sends each typed destination pattern to the fragment's presenter as a new search.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class DestinationQueryHandler(private val fragment: HitchhikingCreateTicketFragment) : (String) -> Unit {
    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.searchDestinationAddress(addressDestinationPattern)
    }
}

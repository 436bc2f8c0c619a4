/*
 * Sends each typed origin pattern to the fragment's presenter as a new search.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class OriginQueryHandler(private val fragment: HitchhikingCreateTicketFragment) : (String) -> Unit {
    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.searchOriginAddress(addressOriginPattern)
    }
}

/*
 * Passes each entered price to the fragment's presenter through setPrice, unchanged.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

import java.math.BigDecimal

internal class PriceHandler(private val fragment: HitchhikingCreateTicketFragment) : (BigDecimal) -> Unit {
    override fun invoke(price: BigDecimal) {
        fragment.presenter.setPrice(price)
    }
}

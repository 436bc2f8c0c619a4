package com.gartebex.ui.main.searchOnMapScreen

import models.PayInfo

/**
 * Shows the departure message for the "stub" payment, otherwise hides it
 */
internal class AttachResultHandler(private val presenter: SearchOnMapPresenter) : (PayInfo) -> Unit {
    /**
     * Only the exact id "stub" takes the first branch; a null payRef keeps the previous message
     * text.
     */
    override fun invoke(addresses: PayInfo) {
        if (addresses.paymentId() == "stub") {
            presenter.viewState.apply {
                addresses.payRef()?.let { setDepartureMessage(it) }
                showDestinationDoneButton()
            }
        } else {
            presenter.viewState.apply {
                showDepartureMessageInfo()
                hideDestinationDoneButton()
            }
        }
    }
}

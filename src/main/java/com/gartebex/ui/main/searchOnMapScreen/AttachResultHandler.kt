/*
 * Takes each PayInfo emitted by the presenter's selected-payment subscription and switches the
 * departure message and done button on the payment id.
 */
package com.gartebex.ui.main.searchOnMapScreen

import models.PayInfo

/**
 * Shows the departure message for the "stub" payment, otherwise hides it
 */
internal class AttachResultHandler(private val presenter: SearchOnMapPresenter) : (PayInfo) -> Unit {
    override fun invoke(payInfo: PayInfo) {
        if (payInfo.paymentId() == "stub") {
            presenter.viewState.apply {
                // A null pay reference leaves the message text as it was, but the done-button call
                // below still runs.
                payInfo.payRef()?.let { setDepartureMessage(it) }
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

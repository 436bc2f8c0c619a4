/*
 * Error callback for the presenter's selected-payment subscription that only passes each throwable
 * to Logger.d.
 */
package com.gartebex.ui.main.searchOnMapScreen

import logging.Logger

internal class ErrorHandler(private val presenter: SearchOnMapPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.d(error)
    }
}

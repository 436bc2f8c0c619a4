/*
 * Sends the picked hours and minutes to the fragment's presenter, then dismisses the fragment's
 * time dialog.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class TicketTimeHandler(private val fragment: HitchhikingCreateTicketFragment) : (Int, Int) -> Unit {
    override fun invoke(hours: Int, minutes: Int) {
        fragment.presenter.setTicketTime(hours, minutes)
        HitchhikingCreateTicketFragment.timeDialog(fragment).dismiss()
    }
}

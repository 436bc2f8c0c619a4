/*
 * Stores the entered note through the fragment's presenter, then dismisses the fragment's note
 * dialog.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class NoteHandler(private val fragment: HitchhikingCreateTicketFragment) : (String) -> Unit {
    override fun invoke(note: String) {
        fragment.presenter.setNote(note)
        HitchhikingCreateTicketFragment.noteDialog(fragment).dismiss()
    }
}

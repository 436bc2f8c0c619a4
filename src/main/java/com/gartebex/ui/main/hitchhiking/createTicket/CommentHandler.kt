/*
 * Passes each comment string to the fragment's presenter through setComment.
 */
package com.gartebex.ui.main.hitchhiking.createTicket

internal class CommentHandler(private val fragment: HitchhikingCreateTicketFragment) : (String) -> Unit {
    override fun invoke(comment: String) {
        fragment.presenter.setComment(comment)
    }
}

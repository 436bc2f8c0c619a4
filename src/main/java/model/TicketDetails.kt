package model

/** What identifies an opened driver ticket; id is the ticket's id as text. */
class TicketDetails(val id: String)

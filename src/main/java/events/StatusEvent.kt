package events

/** A chat status change; a non-null messageRes is a string resource to show to the user. */
class StatusEvent(val messageRes: Int?)

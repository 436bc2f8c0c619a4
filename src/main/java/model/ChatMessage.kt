package model

/** One chat row: sender "Passenger" or "Driver", the passenger message's delivery status, text and time. */
data class ChatMessage(val sender: String, val status: String, val text: String, val time: String)

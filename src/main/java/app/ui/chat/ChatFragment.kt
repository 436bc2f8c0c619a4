package app.ui.chat

/** The chat screen under the name this package's files use. */
typealias ChatFragment = com.gartebex.ui.main.chat.ChatFragment

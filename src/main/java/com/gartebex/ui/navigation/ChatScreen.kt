/*
 * Opens ChatFragment with the order id stored as a Long under "orderId"; each getFragment call
 * builds a new fragment.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.chat.ChatFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ChatScreen(private val orderId: Long) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ChatFragment().apply { arguments = Bundle().apply { putLong("orderId", orderId) } }
    }
}
